package com.jalmetix.ads;

import android.view.View;

class LeftItemClickListener implements View.OnClickListener {
    final AdItem item;
    final AdPairAdapter host;


    LeftItemClickListener(AdPairAdapter outer, AdItem item) {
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
            (new LeftClickReportThread(this)).start();
        }

    }
}
