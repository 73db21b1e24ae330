/*
 * Handles a tap on an installed app's uninstall button by passing its item to the adapter's
 * uninstallApp with the adapter's activity.
 */
package com.jalmetix.ads;

import android.view.View;

class UninstallListener implements View.OnClickListener {
	final DownloadExpandAdapter parent;
	final AdItem info;
	
	UninstallListener(DownloadExpandAdapter parent, AdItem info) {
		this.parent=parent;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		parent.uninstallApp(parent.activity,info);
			
	}
}
