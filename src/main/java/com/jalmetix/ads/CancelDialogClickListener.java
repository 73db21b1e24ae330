/*
 * Handles the "否" button of FavoriteAdapter.showDeleteConfirm by cancelling and dismissing the
 * dialog, which leaves the favorite in place.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	
	final FavoriteAdapter adapter;
	
	CancelDialogClickListener(final FavoriteAdapter adapter) {
		this.adapter = adapter;
	}	

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
