/*
 * Supplies a TabHost tab with a layout built in advance: every tag passed to createTabContent gets
 * the same stored view.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

class LayoutContentFactory implements TabHost.TabContentFactory {
	final MenuTabs owner;
	final LinearLayout content;
	LayoutContentFactory(MenuTabs owner,LinearLayout content){
		this.owner=owner;
		this.content=content;
	}
	public View createTabContent(String tag) {
		return this.content;
	}
}
