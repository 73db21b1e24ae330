/*
 * Runnable that sets the no-data text, hides that view (8 is GONE), and starts a LoadLatestThread
 * to load the first page.
 */
package com.jalmetix.ads;

class LoadLatestTask implements Runnable {
    final RecommendTabView tabView;

    LoadLatestTask(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void run() {
        this.tabView.noDataView.setText("\u6700\u65b0\u6570\u636e\u52a0\u8f7d\u4e2d. . .");
        this.tabView.noDataView.setVisibility(8);
        new LoadLatestThread(this).start();
    }
}
