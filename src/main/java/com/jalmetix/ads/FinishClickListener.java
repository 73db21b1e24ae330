/*
 * Closes the activity that shows the download manager when its back button is clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DownloadManagerView owner;

    FinishClickListener(DownloadManagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.finish();
    }
}
