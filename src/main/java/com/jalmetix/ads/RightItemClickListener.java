package com.jalmetix.ads;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {
    final AdItem item;
    final AdPairAdapter host;

    RightItemClickListener(AdPairAdapter outer, AdItem item) {
        super();
        this.host = outer;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The shared AppConfig flag is cleared before opening, so later taps on any item are
        // ignored until something sets it again.
        if (AppConfig.getInstance().enabled) {
            AppConfig.getInstance().enabled = false;
            host.helper.openAdDetail(host.activity, item, "55");
            (new RightClickReportThread(this)).start();
        }
    }
}
