/*
 * Click handler that asks the owning ItemDetailPage's resHelper to open the comment activity with
 * the token "28".
 */
package com.jalmetix.ads;

import android.view.View;

class ResultSearchClickListener
	implements View.OnClickListener
{
    final ItemDetailPage owner;

    ResultSearchClickListener(ItemDetailPage searchpage)
    {
        owner = searchpage;
       
    }

    public void onClick(View view)
    {
        owner.resHelper.openCommentActivity(owner.activity, "28");
    }

}
