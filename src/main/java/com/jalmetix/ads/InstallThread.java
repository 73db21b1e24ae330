/*
 * Background thread that hands the given list to AdUtils.fetchAdList with the tab's activity, then
 * empties the list once that call returns.
 */
package com.jalmetix.ads;

import java.util.List;

class InstallThread extends Thread {
    final List adItems;
    final InstallItemClickListener listener;

    InstallThread(InstallItemClickListener listener, List adItems) {
        super();
        this.listener = listener;
        this.adItems = adItems;
    }

    @Override
    public void run() {
        this.listener.tabView.resourceFinder.fetchAdList(this.listener.tabView.activity, this.adItems);
        this.adItems.clear();
    }
}
