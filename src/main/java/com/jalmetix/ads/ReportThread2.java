/*
 * Sends the download-completion log records through the downloader's ResourceFinder.fetchAdList on
 * its own thread, then clears the list it was given.
 */
package com.jalmetix.ads;

import java.util.List;

class ReportThread2 extends Thread
{
	final FileDownloader downloader;
	final DownTask task;
	final List records;

	ReportThread2(FileDownloader downloader, DownTask task, List records)
	{                    
	    this.downloader = downloader;
	    this.task = task;
	    this.records = records;
	}

	public void run() 
	{
		downloader.fileHelper.fetchAdList(task.getContext(), records);
		records.clear();
	}
}
