/*
 * Posted by init with a 50 ms delay, so loadMenuData runs on the controller handler's thread.
 */
package com.jalmetix.ads;

class DataLoadRunnable implements Runnable {
	final AdTabController owner;

	DataLoadRunnable(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void run() {
		owner.loadMenuData();
	}
}
