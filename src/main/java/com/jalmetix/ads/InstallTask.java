/*
 * Restarts one DownTask through GlobalState.requester.startDownload when DownloadHandler4 runs it
 * after its delay.
 */
package com.jalmetix.ads;

class InstallTask implements Runnable {
	DownloadHandler4 handler = null;
	DownTask item;
	
	InstallTask(DownloadHandler4 handler, DownTask item){
		this.handler = handler;
		this.item = item;
	}
	
	@Override
	public void run() {
		GlobalState.requester.startDownload(this.item);
    }  
}
