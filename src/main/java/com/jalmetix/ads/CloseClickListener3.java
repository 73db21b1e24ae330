/*
 * Closes the search activity: hides the soft keyboard if any view holds focus, blocks the calling
 * thread for 200 ms, then finishes the activity.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * CloseClickListener3 --点击关闭按钮
 * 
 */
class CloseClickListener3 implements View.OnClickListener {

	final SearchPage owner;

	CloseClickListener3(SearchPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {
		// getCurrentFocus is checked first because its window token is needed to hide the
		// keyboard.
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
