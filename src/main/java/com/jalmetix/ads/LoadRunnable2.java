/*
 * Started from the handler, moves loading onto a new LoadThread2 thread.
 */
package com.jalmetix.ads;

class LoadRunnable2 implements Runnable {
	final MenuTabs owner;
	LoadRunnable2(MenuTabs owner){
		this.owner=owner;
	}
	public void run(){
		new LoadThread2(this).start();
	}
}
