/*
 * Tracks scrolling of the search results grid: it records the last visible index, loads images for
 * the visible range when scrolling stops, pauses loading while scrolling, and asks for the next
 * page at the end.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

/**
 * GridScrollListener -- 负责监听网格滚动
 */
class GridScrollListener implements AbsListView.OnScrollListener {

	final SearchPage owner;
	GridScrollListener(SearchPage s) {
		owner = s;
	}

	public void updateVisibleRange() {
		// first is one below the first visible position, and last is capped at the item count; for
		// example, positions 0 to 12 with 10 items give loadRange(-1, 10).
		int first = owner.listView.getFirstVisiblePosition() - 1;
		int last = owner.listView.getLastVisiblePosition();
		if (last >= owner.itemAdapter.getCount()) {
			last = owner.itemAdapter.getCount();
		}

		owner.loader.loadRange(first, last);
		owner.loader.loadVisible();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 5 and 6 visible give last index 10.
		owner.gridLastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int dataSize = owner.itemAdapter.getCount();
		// State 0 is idle; states 1 and 2 are touch scrolling and fling.
		if (scrollState == 0) {
			updateVisibleRange();
			// Paging starts only when the last visible index exactly equals the adapter count and
			// mode is 1.
			if (owner.gridLastVisible == dataSize && owner.mode == 1) {
				owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
				owner.loadMoreBar.setVisibility(View.VISIBLE);
				owner.loadMore();
			}
		} else if (scrollState == 2 || scrollState == 1) {
			owner.loader.pause();
		}
	}
}
