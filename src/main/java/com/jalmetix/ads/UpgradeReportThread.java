/*
 * Reports an upgrade click's one or two records through fetchAdList on its own thread, then clears
 * the list, which the handler creates anew for each click.
 */
package com.jalmetix.ads;

import java.util.List;

class UpgradeReportThread extends Thread {
	final AppDownloadClickHandler handler;
	final List toggles1;

	UpgradeReportThread(AppDownloadClickHandler appdownloadclickhandler, List list) {
		super();
		handler = appdownloadclickhandler; 

		toggles1 = list;
	}
	 @Override
	 public void run()
	    {
	                      handler.reporter.fetchAdList(handler.context, toggles1);
	     toggles1.clear();
	               
	    }
}
