/*
 * Retry click on the failure tab. Each click starts a new RetryThread2, so the blocking menu fetch
 * stays off the UI thread.
 */
package com.jalmetix.ads;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	final AdTabController owner;

	RetryClickListener2(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void onClick(View v) {
		new RetryThread2(this).start();
	}

}
