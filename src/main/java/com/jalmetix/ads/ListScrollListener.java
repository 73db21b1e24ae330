/*
 * Watches scrolling of the search results list: it stores the last visible index, loads images for
 * the visible range on idle, pauses loading during scrolls, and loads more local data at the end.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListScrollListener -- 负责监听列表滚动
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final SearchPage owner;
	ListScrollListener(SearchPage s) {
		owner = s;
	}

	public void updateVisibleRange() {
		// Example: visible positions 3 to 15 with 12 items give loadRange(2, 12).
		int first = owner.listView.getFirstVisiblePosition() - 1;
		int last = owner.listView.getLastVisiblePosition();
		if (last >= owner.listAdapter.getCount()) {
			last = owner.listAdapter.getCount();
		}

		owner.loader.loadRange(first, last);
		owner.loader.loadVisible();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 8 and 5 visible give index 12.
		owner.listLastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int dataSize = owner.listAdapter.getCount();
		if (scrollState == 0) {
			updateVisibleRange();
			// Paging needs the last index to equal the list adapter count exactly and mode to be
			// 1; it calls loadMoreLocal, not loadMore.
			if (owner.listLastVisible == dataSize && owner.mode == 1) {
				owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
				owner.loadMoreBar.setVisibility(View.VISIBLE);

				owner.loadMoreLocal();
			}
		} else if (scrollState == 2 || scrollState == 1) {
			owner.loader.pause();
		}
	}
}
