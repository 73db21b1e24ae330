/*
 * Handles AdTabController's load results on its Looper thread: 22 builds the menu tabs, and -22
 * shows the failure tab with arg1 as the code, unless no TabHost exists.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class AdTabHandler extends Handler {
	final AdTabController owner;

	AdTabHandler(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void handleMessage(Message msg) {
		if (owner.tabHost != null) {
			if (msg.what == 22) {
				owner.buildTabs();
			} else if (msg.what == -22) {
				owner.setupTabs("fail", msg.arg1 + "");
			}
		}
	}
}
