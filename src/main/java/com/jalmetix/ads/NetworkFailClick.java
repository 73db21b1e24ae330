/*
 * Click handler that opens system settings: the general settings screen above API level 10, the
 * wireless settings screen on API 10 and below.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NetworkFailClick implements View.OnClickListener {
    final RecommendTabView tabView;

    NetworkFailClick(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT > 10) {
            this.tabView.activity.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            this.tabView.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }
}
