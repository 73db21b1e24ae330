/*
 * Restarts loading of visible images.
 */
package com.jalmetix.ads;

/**
 * RefreshRunnable -- 用于重新设置滚动加载的线程指令
 */
class RefreshRunnable implements Runnable {

	final SearchPage owner;
	RefreshRunnable(SearchPage s) {
		owner = s;
	}

	@Override
	public void run() {
		owner.loader.loadVisible();
	}
}
