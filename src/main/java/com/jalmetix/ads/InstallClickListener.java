/*
 * Handles a tap on a finished download's install button by passing its item to the adapter's
 * installApp with the adapter's activity.
 */
package com.jalmetix.ads;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
	final DownloadExpandAdapter parent;
	final AdItem info;
	
	InstallClickListener(DownloadExpandAdapter parent, AdItem info) {
		this.parent=parent;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		parent.installApp(parent.activity,info);
	}
}
