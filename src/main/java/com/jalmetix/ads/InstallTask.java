package com.jalmetix.ads;

class InstallTask implements Runnable {
	DownloadHandler4 handler = null;
	DownloadItem item;
	
	InstallTask(DownloadHandler4 handler, DownloadItem item){
		this.handler = handler;
		this.item = item;
	}
	
	@Override
	public void run() {
		GlobalState.requester.startDownload(this.item);
    }  
}
