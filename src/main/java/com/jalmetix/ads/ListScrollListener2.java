/*
 * Scroll listener for the ItemDetailPage list that drives both the visibility tracker and paging.
 * While the list moves, the tracker is paused. When scrolling stops, the visible row range is
 * reported and the tracker resumed, and a next page starts if the last visible row is one past the
 * adapter's items while loadFlag is 1.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener2
	implements AbsListView.OnScrollListener
{
    final ItemDetailPage owner;

    ListScrollListener2(ItemDetailPage searchpage)
    {
        owner = searchpage;
    
    }

  
    public void reportVisible()
    {
        // Example: rows 3 to 9 on screen give the range 2 to 9 before clamping.
        int i = owner.listView.getFirstVisiblePosition() - 1;
        int j = owner.listView.getLastVisiblePosition();
        // The end is clamped to the item count; for example, last position 21 with 20 items
        // becomes 20.
        if (j >= owner.adapter.getCount())
        {
            j = owner.adapter.getCount();
        }
        owner.tracker.setVisibleRange(i, j);
        owner.tracker.resume();
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // Computed as first visible plus visible count minus one, giving the last visible
        // position; for example, 10 + 6 - 1 = 15.
        owner.scrollIndex = (i + j) - 1;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        int j = owner.adapter.getCount();
        // State 0 is idle; 1 and 2 are touch scrolling and flinging.
        if (i == 0)
        {
            reportVisible();
            // This equals the count only when the row just past the last item is on screen.
            if (owner.scrollIndex == j && owner.loadFlag == 1)
            {
                owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
                owner.loadMoreBar.setVisibility(View.VISIBLE);

                owner.startLoadMore();
            }
        }
        else
        {
            if (i == 2 || i == 1)
            {
                owner.tracker.pause();
            }
        }
    }
}
