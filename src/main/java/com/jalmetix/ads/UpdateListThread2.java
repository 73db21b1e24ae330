/*
 * Background thread that passes the given ad list to AdUtils.reportAds with the tab's activity and
 * empties the list after that call finishes.
 */
package com.jalmetix.ads;

import java.util.List;

class UpdateListThread2 extends Thread {
    final List adItems;
    final RecommendTabView tabView;

    UpdateListThread2(RecommendTabView tabView, List adItems) {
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
