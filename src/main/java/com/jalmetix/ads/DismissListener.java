/*
 * Closes the dialog when its "No" button is pressed and does nothing else.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
