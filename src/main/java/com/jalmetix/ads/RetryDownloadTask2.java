/*
 * Posted by FileDownloader after the retry limit; when run it resubmits the task through
 * AdCache.requester, starting a new download.
 */
package com.jalmetix.ads;

class RetryDownloadTask2 implements Runnable
{
	final FileDownloader downloader;
	final DownTask task;

	RetryDownloadTask2(FileDownloader downloader, DownTask task)
	{
	    this.downloader = downloader;
	    this.task = task;
	}

	public void run() 
	{
		AdCache.requester.submitAd(task);
	}
}
