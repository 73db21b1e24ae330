/*
 * Background thread that sends the given ad list to AdUtils.reportAds with the tab's activity,
 * then clears the list once the call returns.
 */
package com.jalmetix.ads;

import java.util.List;

class UpdateListThread extends Thread {
    final List adItems;
    final RecommendTabView tabView;

    UpdateListThread(RecommendTabView tabView, List adItems) {
        super();
        this.tabView = tabView;
        this.adItems = adItems;
    }

    @Override
    public void run() {
        this.tabView.resourceFinder.reportAds(this.tabView.activity, this.adItems);
        this.adItems.clear();
    }
}
