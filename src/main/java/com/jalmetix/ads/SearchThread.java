/*
 * Reads the typed keyword and searches on a background thread.
 */
package com.jalmetix.ads;

import android.os.Looper;

/**
 * SearchThread -- 用于提交获取新数据请求
 */
class SearchThread extends Thread {

	final SearchPage owner;
	SearchThread(SearchPage s) {
		owner = s;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The loading text is posted before the search begins.
		owner.handler.postDelayed(new LoadingTextRunnable(this), 1);
		String keyword = String.valueOf(owner.keywordInput.getText());
		owner.search(keyword);

		// Queued messages are handled, then the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
