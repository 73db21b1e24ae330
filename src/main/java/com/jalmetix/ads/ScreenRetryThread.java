/*
 * Background thread that calls the owner's loadFirstPage for a retry tap.
 */
package com.jalmetix.ads;

class ScreenRetryThread extends Thread{
	final ScreenRetryListener owner;
	ScreenRetryThread(ScreenRetryListener owner){
		this.owner=owner;
	}
	public void run(){
		this.owner.owner.loadFirstPage();
	}
}
