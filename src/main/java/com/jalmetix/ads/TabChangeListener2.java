/*
 * Passes each newly selected tab id to updateBadge, which parses it as a number.
 */
package com.jalmetix.ads;

import android.widget.TabHost;

class TabChangeListener2 implements TabHost.OnTabChangeListener{
	final MenuTabs owner;
	TabChangeListener2(MenuTabs owner){
		this.owner=owner;
	}
	public void onTabChanged(String tabId) {
		this.owner.updateBadge(tabId);
	}
}
