/*
 * Searches for one keyword item on its own thread.
 */
package com.jalmetix.ads;

import android.os.Looper;

/**
 * ItemLoadThread --下载关键词数据
 *
 */
class ItemLoadThread extends Thread {
	final ItemClickListener2 owner;
	final AdItem item;

	ItemLoadThread(ItemClickListener2 i, AdItem ii) {
		owner = i;
		item = ii;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Posts the loading-status update to the page's handler before the search starts.
		owner.owner.handler.postDelayed(new ItemLoadingRunnable(this), 1);

		// The item's impression URL field is used as the search keyword.
		String keyword = item.getImpressionUrl();
		owner.owner.search(keyword);

		// quitSafely before loop lets loop handle the messages already queued and then return, so
		// the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
