/*
 * Holds the icon and title views of one AppListAdapter2 row so they are looked up only once.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用图标列表的Holder
 */
class AppListViewHolder {

	final AppListAdapter2 adapter;
		
	AppListViewHolder(final AppListAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView titleView;

	ImageView icon;

}
