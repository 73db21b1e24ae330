/*
 * Picks the keyword load path on a background thread: it calls loadRemote when StringUtils.isValid
 * accepts the "isGetDFkeys" preference, and loadLocal otherwise.
 */
package com.jalmetix.ads;

import android.content.SharedPreferences;
import android.os.Looper;

/**
 * KeyLoadThread -- 用于检查关键字是否已刷新过
 */ 
class KeyLoadThread extends Thread {

	final SearchPage owner;
	KeyLoadThread(SearchPage s) {
		owner = s;
	}

	@Override
	public void run() {
		Looper.prepare();

		SharedPreferences preferences = owner.activity
				.getSharedPreferences("jzad_30_userLogin", 0);
		if (StringUtils.isValid(preferences.getString("isGetDFkeys", ""))) {
			owner.loadRemote();
		} else {
			owner.loadLocal();
		}

		// Looper ends after already queued messages are handled.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
