/*
 * Footer-button click handler for ItemDetailPage. When loadFlag is 1, it changes the button text,
 * shows the progress bar and calls startLoadMore; otherwise the click does nothing.
 */
package com.jalmetix.ads;

import android.view.View;

class LoadMoreClickListener5
	implements View.OnClickListener
{
    final ItemDetailPage owner;

    LoadMoreClickListener5(ItemDetailPage searchpage)
    {
        owner = searchpage;
       
    }

    public void onClick(View view)
    {
        if (owner.loadFlag == 1)
        {
            owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            owner.loadMoreBar.setVisibility(View.VISIBLE);

            owner.startLoadMore();
        }
    }
}
