/*
 * Reports that an installed app was opened by sending one AdStyle record through fetchAdList on
 * its own thread. It fills the same fields as the cancel report, plus a title and subtitle from
 * getDetail() and getClickUrl(). It tags the record "3", where the cancel report uses "5".
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class LaunchReportThread extends Thread {
	final DownloadExpandAdapter parent;
	final AdItem info;
	final Activity activity;
	
	LaunchReportThread(DownloadExpandAdapter parent, AdItem info, Activity activity) {
		this.parent=parent;
		this.info=info;
		this.activity=activity;
	}
	@Override
	public void run() {
		// Gives the thread a Looper for fetchAdList. Looper.loop() then handles what is
		// already queued and ends.
		Looper.prepare();
		
		List list = new ArrayList();
		AdStyle model = new AdStyle();
		model.setFontName(info.getAdId());
		model.setFontColor("3");
		model.setIconUrl(info.getTitle());
		model.setImageUrl(info.getImage());
		model.setButtonText(info.getLang());
		model.setTitle(info.getDetail());
		model.setSubtitle(info.getClickUrl());
		list.add(model);
		parent.helper.fetchAdList(activity, list);
		list.clear();
		Looper.myLooper().quitSafely();
		Looper.loop();
		
	}
}
