/*
 * Supplies content for the placeholder tab. Whatever tag is asked for, it returns the same
 * prebuilt layout from buildTabContent, so the view is reused rather than inflated on each call.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

class TabViewFactory implements TabHost.TabContentFactory {
	final AdTabController owner;
	final LinearLayout layout;

	TabViewFactory(AdTabController ad30TabController, LinearLayout linearlayout) {
		owner = ad30TabController;
		layout = linearlayout;
	}

	public View createTabContent(String tag) {
		return layout;
	}
}
