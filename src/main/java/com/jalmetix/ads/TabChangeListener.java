/*
 * Tab-change hook for AdTabController: the new tab's tag goes to slideIndicatorToValue, which
 * parses it into an index.
 */
package com.jalmetix.ads;

import android.widget.TabHost;

// 切换标签时移动滑块
class TabChangeListener implements TabHost.OnTabChangeListener {
	final AdTabController owner;

	TabChangeListener(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void onTabChanged(String tabValue) {
		owner.slideIndicatorToValue(tabValue);
	}
}
