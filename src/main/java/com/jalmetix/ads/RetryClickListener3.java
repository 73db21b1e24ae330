/*
 * On a tap, reloads the menu on a new RetryThread3, off the UI thread.
 */
package com.jalmetix.ads;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener{
	final MenuTabs owner;
	RetryClickListener3(MenuTabs owner){
		this.owner=owner;
	}
	public void onClick(View paramView){
		new RetryThread3(this).start();
	}
}
