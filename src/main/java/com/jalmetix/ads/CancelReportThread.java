/*
 * Reports a cancelled download on a background thread by sending one AdStyle record, built from
 * the listener's item, through fetchAdList.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class CancelReportThread extends Thread {
	final ConfirmCancelListener listener;

	CancelReportThread(ConfirmCancelListener listener) {
		this.listener=listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		//发送统计信息
		List list = new ArrayList();
		AdStyle model = new AdStyle();
		model.setFontName(listener.info.getAdId());
		// "5" tags this report, where LaunchReportThread sends "3".
		model.setFontColor("5");
		model.setIconUrl(listener.info.getTitle());
		model.setImageUrl(listener.info.getImage());
		model.setButtonText(listener.info.getLang());
		list.add(model);
		listener.parent.helper.fetchAdList(listener.parent.activity, list);
		list.clear();
		// quitSafely before loop makes loop run the messages already queued and then return, so
		// the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
	
}
