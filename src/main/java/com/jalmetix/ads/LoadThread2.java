/*
 * Background thread: fetches the menu first, then schedules the repeating alarm.
 */
package com.jalmetix.ads;

class LoadThread2 extends Thread {
	final LoadRunnable2 owner;
	LoadThread2(LoadRunnable2 owner){
		this.owner=owner;
	}
	public void run(){
		this.owner.owner.loadFirstView();
		this.owner.owner.scheduleAlarm();
	}	
}
