/*
 * Turns loading-thread messages into page updates: what 33 hides the loading view and reports
 * success, what -33 hides it and reports failure with arg1 as the code, and any other what value
 * is ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * CategoryHandler -- 用于响应Category页面数据
 */
class CategoryHandler extends Handler {

	final CategoryPage owner;

	CategoryHandler(CategoryPage c) {
		owner = c;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 33) {
			if(owner.loadingLayout != null) {
				owner.loadingLayout.setVisibility(View.GONE);
			}
			owner.showResult("succ", "100");
		}

		else if(msg.what == -33) {
			if(owner.loadingLayout != null) {
				owner.loadingLayout.setVisibility(View.GONE);
			}
			// When fetchRemote parsed no code, arg1 is 0, so result is "0" and showResult picks
			// its generic retry message.
			owner.showResult("fail", String.valueOf(msg.arg1));
		}
	}
}
