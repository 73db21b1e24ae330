/*
 * Loads images for the visible rows when scrolling stops and pauses loading while the list moves.
 * It requests the next page once the bottom is reached and canLoad is 1.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

class PageScrollListener implements AbsListView.OnScrollListener {

    final FavoritesPage owner;

    PageScrollListener(FavoritesPage owner) {
        this.owner = owner;
    }

    public void reportVisibleRange() {
        // The range starts one row before the first visible row, and the end is capped at the
        // adapter count. For example, first 3, last 12 and count 10 give 2 to 10.
        int minIndex = owner.listView.getFirstVisiblePosition() - 1;
        int maxIndex = owner.listView.getLastVisiblePosition();

        if (maxIndex >= owner.adapter.getCount()) {
            maxIndex = owner.adapter.getCount();
        }

        owner.imageLoader.updateRange(minIndex, maxIndex);
        owner.imageLoader.loadVisible();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Keeps the index of the last visible row for the idle check.
        owner.maxCount = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = owner.adapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportVisibleRange();
            // True only when the visible rows reach one past the adapter's last item, e.g. 10
            // items with rows 5 to 10 visible.
            if (owner.maxCount == count && owner.canLoad == 1) {
                owner.loadButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
                owner.loadBar.setVisibility(View.VISIBLE);
                owner.loadMore();
            }
        } else if (scrollState == 2 || 1 == scrollState) {
            owner.imageLoader.pauseLoading();
        }
    }
}
