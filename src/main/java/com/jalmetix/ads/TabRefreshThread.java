/*
 * Background thread that prunes old cache after a successful load.
 */
package com.jalmetix.ads;

class TabRefreshThread extends Thread {
	final TabHandler owner;
	TabRefreshThread(TabHandler owner){
		this.owner=owner;
	}
	public void run(){
		this.owner.owner.saveLastSync();
	}
}
