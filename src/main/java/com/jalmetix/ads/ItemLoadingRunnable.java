/*
 * Shows the loading status, puts the chosen keyword into the input box and hides the hint layout.
 */
package com.jalmetix.ads;

import android.view.View;

/**
 * ItemLoadingRunnable -- 指示是否正在加载新的关键词数据
 * 
 */
class ItemLoadingRunnable implements Runnable {

	final ItemLoadThread owner;

	ItemLoadingRunnable(ItemLoadThread i) {
		owner = i;
	}

	@Override
	public void run() {
		owner.owner.owner.statusText.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
		owner.owner.owner.statusText.setVisibility(View.VISIBLE);

		owner.owner.owner.keywordInput.setText(owner.item.getImpressionUrl());
		owner.owner.owner.hintLayout.setVisibility(View.GONE);
	}
}
