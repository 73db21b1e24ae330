/*
 * Sends the single record built by an open click through fetchAdList on a separate thread, then
 * clears the list, which no other caller shares.
 */
package com.jalmetix.ads;

import java.util.List;

class OpenReportThread extends Thread {
	final List toggles3;
	final AppDownloadClickHandler handler;
 

	OpenReportThread(AppDownloadClickHandler appdownloadclickhandler, List list) {
		super();
		handler = appdownloadclickhandler; 

		toggles3 = list;
	}
	 @Override
	 public void run()
	    {
	                      handler.reporter.fetchAdList(handler.context, toggles3);
	                        toggles3.clear();
  	    }
}
