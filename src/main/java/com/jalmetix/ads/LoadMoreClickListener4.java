/*
 * Click handler for the load-more button: only when loadState is 1 does it show the loading text
 * and bar and call startLoading; otherwise taps are ignored.
 */
package com.jalmetix.ads;

import android.view.View;

class LoadMoreClickListener4 implements View.OnClickListener {
    final RecommendTabView tabView;

    LoadMoreClickListener4(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        if (this.tabView.loadState == 1) {
            this.tabView.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            this.tabView.loadMoreBar.setVisibility(View.VISIBLE);
            this.tabView.startLoading();
        }
    }
}
