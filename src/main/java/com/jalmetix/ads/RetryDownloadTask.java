/*
 * Posted by DownloadHandler2 after a delay, this task puts the same DownTask back on
 * AdCache.requester.
 */
package com.jalmetix.ads;

class RetryDownloadTask implements Runnable {
	final DownloadHandler2 home;
	final DownTask task;
	RetryDownloadTask(DownloadHandler2 home,DownTask task){
		this.home=home;
		this.task=task;
	}
	@Override
	public void run() {
		AdCache.requester.enqueue(task);
	}
}
