/*
 * Back-button handler for the search page: hides the keyboard when a view has focus, waits 200 ms
 * on the calling thread, then finishes the activity.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * ExitClickListener --点击返回按钮
 * 
 */
class ExitClickListener implements View.OnClickListener {

	final SearchPage owner;

	ExitClickListener(SearchPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {
		//隐藏键盘
		if (owner.activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) owner.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		try {
			new Thread();
			Thread.sleep(200);
			owner.activity.finish();
		} catch (InterruptedException e) {
			owner.activity.finish();
			e.printStackTrace();
		}
	}
}
