package com.jalmetix.ads;

import android.os.Looper;

/**
 * ReloadThread2 -- 重新启动获取评论线程
 */
class ReloadThread2 extends Thread {

	final LaunchRunnable launcher;
	ReloadThread2(LaunchRunnable l) {
		launcher = l;
	}

	@Override
	public void run() {
		// A Looper is prepared before loadRemoteComments, and loop() afterwards handles
		// what is already queued and ends.
		Looper.prepare();
		launcher.owner.loadRemoteComments();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
