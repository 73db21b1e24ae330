/*
 * Shows the loading text and progress bar, then calls loadMore for the next page.
 */
package com.jalmetix.ads;

import android.view.View;

/**
 * LoadMoreClickListener3 --点击加载下一页
 * 
 */
class LoadMoreClickListener3 implements View.OnClickListener {

	final SearchPage owner;
	LoadMoreClickListener3(SearchPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {
		owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
		owner.loadMoreBar.setVisibility(View.VISIBLE);
		owner.loadMore();
	}
}
