/*
 * Runnable that, when run, passes its stored download to GlobalState.requester.startDownload, so a
 * retry can be posted with a delay.
 */
package com.jalmetix.ads;

class DelayedDownloadTask implements Runnable {
	final DownloadHandler5 handler;
	final DownTask download;
	
	DelayedDownloadTask(final DownloadHandler5 handler, final DownTask download) {
		this.handler = handler;
		this.download = download;
	}
	
	public void run() {
		GlobalState.requester.startDownload(this.download);
	}
}
