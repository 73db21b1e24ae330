/*
 * Click handler that asks the owning ItemDetailPage's resHelper to open the comment activity with
 * the token "25".
 */
package com.jalmetix.ads;

import android.view.View;

class DownloadClickListener
	implements View.OnClickListener
{
    final ItemDetailPage owner;

    DownloadClickListener(ItemDetailPage searchpage)
    {
        owner = searchpage;
        
    }

    public void onClick(View view)
    {
        owner.resHelper.openCommentActivity(owner.activity, "25");
    }
}
