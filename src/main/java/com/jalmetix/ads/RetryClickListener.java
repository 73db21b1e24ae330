/*
 * Shows the no-data text and fetches remote data again on a RetryThread.
 */
package com.jalmetix.ads;

import android.view.View;

/**
 * RetryClickListener -- 点击重新获取数据
 */
class RetryClickListener implements View.OnClickListener {

	final CategoryPage owner;
	RetryClickListener(CategoryPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {

		owner.noDataText.setVisibility(View.VISIBLE);
		new RetryThread(this).start();
	}
}
