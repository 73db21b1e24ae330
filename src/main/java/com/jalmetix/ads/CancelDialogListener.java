/*
 * Closes the dialog whose button was pressed and does nothing else.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
