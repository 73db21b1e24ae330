/*
 * Gives the thread a Looper before calling CommentView.loadMore, for any code in it that needs
 * one.
 */
package com.jalmetix.ads;

import android.os.Looper;

 class LooperThread extends Thread {
	final CommentView loader;
	
	 LooperThread(CommentView loader){
		 this.loader=loader;
	}

	@Override
	public void run() {
		Looper.prepare();
		loader.loadMore();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
