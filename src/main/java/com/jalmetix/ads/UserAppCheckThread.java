/*
 * Background thread that calls AdUtils.saveInstalledApps unless the "isHave" entry in the
 * jzad_30_userAPP preferences passes StringUtils.isValid.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmetix.common.bean.JZADBase;

public class UserAppCheckThread extends Thread {
	final Context context;
	final JZADBase base;

	public UserAppCheckThread(JZADBase base, Context context) {
		super();
		this.base = base;
		this.context = context;
	}

	@Override
	public void run() {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = this.context.getSharedPreferences("jzad_30_userAPP", 0);
		if (!StringUtils.isValid(prefs.getString("isHave", ""))) {
			new AdUtils().saveInstalledApps(this.context);
		}
	}
}
