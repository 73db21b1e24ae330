/*
 * Starts a ReloadThread2 to fetch comments again.
 */
package com.jalmetix.ads;

/**
 * LaunchRunnable -- 用于重启获取评论线程
 * 
 */
class LaunchRunnable implements Runnable {

	final CommentView owner;

	LaunchRunnable(CommentView c) {
		owner = c;
	}

	@Override
	public void run() {
		new ReloadThread2(this).start();
	}
}
