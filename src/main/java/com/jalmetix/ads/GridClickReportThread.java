/*
 * Sends the one-record click report built by AdItemClickListener through the grid adapter's helper
 * on a background thread, then empties the list.
 */
package com.jalmetix.ads;

import java.util.List;

class GridClickReportThread extends Thread {
    final List adList;
    final AdItemClickListener host;

    GridClickReportThread(AdItemClickListener outer, List adlist) {
        super();
        this.host = outer;
        this.adList = adlist;
    }

    @Override
    public void run() {
        host.host.helper.fetchAdList(host.host.activity, adList);
        adList.clear();
    }
}
