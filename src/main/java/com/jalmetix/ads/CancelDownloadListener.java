/*
 * Handles a tap on a download's cancel button by asking the adapter for a confirmation dialog for
 * that item, keyed by getStatus(). The first string becomes the dialog title and the second starts
 * the message.
 */
package com.jalmetix.ads;

import android.view.View;

import com.jalmetix.common.component.JZADProgressBar;

class CancelDownloadListener implements View.OnClickListener {
	final DownloadExpandAdapter parent;
	final JZADProgressBar bar;
	final AdItem info;
	
	CancelDownloadListener(DownloadExpandAdapter parent, JZADProgressBar bar, AdItem info) {
		this.parent=parent;
		this.bar=bar;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		String package_name = info.getStatus();
		String s1 = "下载任务将被取消";
		String s2 = "是否取消下载";
		parent.showCancelDialog(parent.activity,bar,package_name,info,s1,s2);
	}
	
}
