/*
 * Reopens the comment activity with mode 25 after setting AppConfig's enabled flag, then closes
 * the detail page.
 */
package com.jalmetix.ads;

import android.view.View;

class DownloadReportListener implements View.OnClickListener {
    final AdDetailPage owner;

    DownloadReportListener(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance().enabled = true;
        this.owner.resHelper.openCommentActivity(this.owner.activity, "25");
        this.owner.activity.finish();
    }
}
