/*
 * Thread that calls loadMore on the tab view so that work stays off the calling thread.
 */
package com.jalmetix.ads;

class RefreshThread2 extends Thread {
    final RecommendTabView tabView;

    RefreshThread2(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void run() {
        this.tabView.loadMore();
    }
}
