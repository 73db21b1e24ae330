/*
 * Resumes loading of visible images.
 */
package com.jalmetix.ads;

/**
 * ReloadRunnable -- 用于重新启动滚动加载的线程指令
 */
class ReloadRunnable implements Runnable {

	final SearchPage owner;
	ReloadRunnable(SearchPage s) {
		owner = s;
	}

	@Override
	public void run() {
		owner.loader.loadVisible();
	}
}
