/*
 * Background thread that reruns the menu load for a retry tap.
 */
package com.jalmetix.ads;

class RetryThread3 extends Thread {
	final RetryClickListener3 owner;
	RetryThread3(RetryClickListener3 owner){
		this.owner=owner;
	}
	public void run(){
		this.owner.owner.loadFirstView();
	}
}
