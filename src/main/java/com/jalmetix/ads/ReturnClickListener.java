/*
 * Click handler for the update page's return button that finishes the page's activity.
 */
package com.jalmetix.ads;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final UpdateManagePage page;

    ReturnClickListener(UpdateManagePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.activity.finish();
    }
}
