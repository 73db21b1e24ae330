/*
 * Runs loadMenuData on its own thread, reaching the controller through the listener's owner;
 * results return through the controller's handler.
 */
package com.jalmetix.ads;

class RetryThread2 extends Thread {
	final RetryClickListener2 owner;

	RetryThread2(RetryClickListener2 retryclicklistener2) {
		owner = retryclicklistener2;
	}

	public void run() {
		owner.owner.loadMenuData();
	}
}
