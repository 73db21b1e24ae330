/*
 * Fetches category data from the local cache first, then from the server.
 */
package com.jalmetix.ads;

/**
 * LoadThread -- 用于获取数据
 */
class LoadThread extends Thread {

	final LoadRunnable owner;

	LoadThread(LoadRunnable l) {
		owner = l;
	}

	@Override
	public void run() {
		owner.owner.fetchLocal();
		owner.owner.fetchRemote();	
	}
}
