/*
 * Handles a tap on an installed app's open button by calling the adapter's launchApp, which starts
 * the app and reports the launch.
 */
package com.jalmetix.ads;

import android.view.View;

class OpenAppListener implements View.OnClickListener {
	final DownloadExpandAdapter parent;
	final AdItem info;
	
	OpenAppListener(DownloadExpandAdapter parent, AdItem info) {
		this.parent=parent;
		this.info=info;
	}
	
	@Override
	public void onClick(View v) {
		//打开应用并发送统计信息
		parent.launchApp(parent.activity,info);
		
	}
}
