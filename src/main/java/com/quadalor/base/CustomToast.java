package com.quadalor.base;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast per screen: a new message replaces the one still showing instead of queueing after it.
 */
public class CustomToast {

	private final Context mContext;
	private Toast mToast;

	public CustomToast(Context context) {
		mContext = context;
	}

	public void show(String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, duration);
		mToast.show();
	}
}
