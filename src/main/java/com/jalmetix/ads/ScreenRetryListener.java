/*
 * On a tap, reloads the owner's first page on a new ScreenRetryThread.
 */
package com.jalmetix.ads;

import android.view.View;

class ScreenRetryListener implements View.OnClickListener {
	final RecommendTabView owner;
	ScreenRetryListener(RecommendTabView owner){
		this.owner=owner;
	}
	public void onClick(View paramView){
		new ScreenRetryThread(this).start();
	}
}
