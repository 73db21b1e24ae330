/*
 * Thread that asks JZADGridviewAction to request data for the owning runnable's action.
 */
package com.jalmetix.ads;

import com.jalmetix.banner.action.JZADGridviewAction;

class GridThread extends Thread {
	final GridRunnable owner;
	
	GridThread(GridRunnable owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		JZADGridviewAction.requestDataFor(owner.action);
	}
}
