/*
 * Runnable that tells the tab view's image cache to load the images in its current visible range.
 */
package com.jalmetix.ads;

class DelayedReload implements Runnable {
    final RecommendTabView tabView;

    DelayedReload(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void run() {
        this.tabView.imageCache.loadVisibleImages();
    }
}
