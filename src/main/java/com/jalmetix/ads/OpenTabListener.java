/*
 * Closes the detail page on click after setting AppConfig's enabled flag; when the page came from
 * a UX banner, it first starts JZADTabActivity with isUxbanner set to true.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

import com.jalmetix.appshop.views.JZADTabActivity;

class OpenTabListener implements View.OnClickListener {
    final AdDetailPage owner;

    OpenTabListener(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance().enabled = true;
        if (this.owner.fromUxBanner) {
            Intent intent = new Intent();
            intent.putExtra("isUxbanner", true);
            intent.setClass(this.owner.activity, JZADTabActivity.class);
            this.owner.activity.startActivity(intent);
        }
        this.owner.activity.finish();
    }
}
