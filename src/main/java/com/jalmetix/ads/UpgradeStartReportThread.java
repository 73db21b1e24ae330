/*
 * Sends the channel "26" upgrade-start record through queryAdList on a separate thread, then
 * clears the list. Each upgrade click builds its own list, so the clear touches nothing shared.
 */
package com.jalmetix.ads;

import java.util.List;

class UpgradeStartReportThread extends Thread
{

    final List toggles;
    final AppDownloadClickHandler handler;

    UpgradeStartReportThread(AppDownloadClickHandler appdownloadclickhandler, List list)
    {
	super();
    	handler=appdownloadclickhandler; 
    	toggles = list;
    }
     @Override
     public void run()
        {
                handler.reporter.queryAdList(handler.context, toggles);
    		toggles.clear();
        }
}
