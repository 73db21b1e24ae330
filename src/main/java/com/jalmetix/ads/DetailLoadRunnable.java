/*
 * Runnable whose run starts a new PauseCheckThread, so the pause check happens off the thread that
 * executes it.
 */
package com.jalmetix.ads;

public class DetailLoadRunnable implements Runnable {
	final com.jalmetix.appshop.views.JZADDetailActivity activity;
	
	public DetailLoadRunnable(com.jalmetix.appshop.views.JZADDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		new PauseCheckThread(DetailLoadRunnable.this).start();
	}
}
