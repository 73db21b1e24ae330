/*
 * Runs the category page's remote fetch off the UI thread.
 */
package com.jalmetix.ads;

/**
 * RetryThread -- 点击重新获取远程数据线程
 *
 */
class RetryThread extends Thread {
	final RetryClickListener owner;
	RetryThread(RetryClickListener l) {
		owner = l;
	}

	@Override
	public void run() {
		owner.owner.fetchRemote();	
	}
}
