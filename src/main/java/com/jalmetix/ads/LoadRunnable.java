/*
 * Starts a LoadThread for the category page.
 */
package com.jalmetix.ads;

/**
 * LoadRunnable -- 用于启动一个新的下载数据线程
 */
class LoadRunnable implements Runnable {

	final CategoryPage owner;

	LoadRunnable(CategoryPage c) {
		owner = c;
	}

	@Override
	public void run() {
		new LoadThread(this).start();
	}
}
