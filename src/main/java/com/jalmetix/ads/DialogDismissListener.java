/*
 * Closes the dialog whose button was clicked by cancelling it and then dismissing it.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final AdDetailPage owner;

    DialogDismissListener(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
    }
}
