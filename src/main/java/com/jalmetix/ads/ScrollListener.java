/*
 * Scroll listener for the recommend list that pauses image loading while the list moves and, once
 * scrolling stops, loads images for the visible rows and may start loading the next page.
 */
package com.jalmetix.ads;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final RecommendTabView tabView;

    ScrollListener(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    public void loadVisibleItems() {
        // One is subtracted from the first position and last is clamped to the adapter count; e.g.
        // positions 3 to 9 with 8 items give the range 2 to 8.
        int first = this.tabView.listView.getFirstVisiblePosition() - 1;
        int last = this.tabView.listView.getLastVisiblePosition();
        if (last >= this.tabView.listAdapter.getCount()) {
            last = this.tabView.listAdapter.getCount();
        }
        this.tabView.imageCache.setVisibleRange(first, last);
        this.tabView.imageCache.loadVisibleImages();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the last visible position minus one; e.g. first 5 with 6 visible gives 9.
        this.tabView.emptyCount = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = this.tabView.listAdapter.getCount();
        if (scrollState == 0) {
            this.loadVisibleItems();
            // More is loaded only when emptyCount has reached the item count, loadState is 1 and
            // loadedCount is below pageSize.
            if (this.tabView.emptyCount >= count && this.tabView.loadState == 1 && this.tabView.loadedCount < this.tabView.pageSize) {
                this.tabView.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
                this.tabView.loadMoreBar.setVisibility(0);
                this.tabView.startLoading();
            }
        } else if (scrollState == 2 || scrollState == 1) {
            this.tabView.imageCache.pauseLoading();
        }
    }
}
