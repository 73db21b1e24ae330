/*
 * Passes a download click's one or two records, with the handler's context, to fetchAdList off the
 * click thread, then clears that per-click list.
 */
package com.jalmetix.ads;

import java.util.List;

class DownloadReportThread extends Thread {
	final List toggles2;
	final AppDownloadClickHandler handler;

	DownloadReportThread(AppDownloadClickHandler appdownloadclickhandler, List list) {
		super();
		handler = appdownloadclickhandler; 

		toggles2 = list;
	}
	 @Override
	 public void run()
	    {
	            	 handler.reporter.fetchAdList(handler.context, toggles2);
	    	toggles2.clear();
	    }
}
