/*
 * Sets the search status text to a loading message.
 */
package com.jalmetix.ads;

/**
 * LoadingTextRunnable -- 设置搜索栏提示为“加载中”提示
 */
class LoadingTextRunnable implements Runnable {
	final SearchThread owner;

	LoadingTextRunnable(SearchThread s) {
		owner = s;

	}

	@Override
	public void run() {
		owner.owner.statusText.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
	}
}
