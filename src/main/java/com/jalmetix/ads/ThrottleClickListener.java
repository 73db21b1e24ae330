/*
 * Refreshes the search page and disables the button for one second.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.view.View;

/**
 * ThrottleClickListener --刷新按钮点击后1秒后才可点击下一次
 */
class ThrottleClickListener implements View.OnClickListener {

	final SearchPage owner;
	ThrottleClickListener(SearchPage s) {
		owner = s;

	}

	@Override
	public void onClick(View v) {
		owner.refresh();
		owner.actionButton.setClickable(false);
		// The Handler binds to the click thread's Looper; EnableClickRunnable runs after 1000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new EnableClickRunnable(this), 1000);
	}
}
