/*
 * Each run starts a new GridThread, so requesting grid data never blocks the thread that runs this
 * Runnable.
 */
package com.jalmetix.ads;

import com.jalmetix.banner.action.JZADGridviewAction;

public class GridRunnable implements Runnable {
	final JZADGridviewAction action;
	
	public GridRunnable(JZADGridviewAction action){
		this.action=action;
	}

	@Override
	public void run() {
		new GridThread(GridRunnable.this).start();
	}
	
}
