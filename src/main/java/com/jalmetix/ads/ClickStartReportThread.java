/*
 * Sends a channel "26" download-start record through the handler's reporter with queryAdList on
 * its own thread, then empties the list that the click built for it alone.
 */
package com.jalmetix.ads;

import java.util.List;

class ClickStartReportThread extends Thread {
	final AppDownloadClickHandler handler;
	final List toggles;

	ClickStartReportThread(AppDownloadClickHandler appdownloadclickhandler, List list) {
		super();
		handler = appdownloadclickhandler; 
		
		toggles = list;
	}
	 @Override
	 public void run()
	    {
	        handler.reporter.queryAdList(handler.context, toggles);
		toggles.clear();
	            
	    }
}
