/*
 * Opens the ad for a tapped category list row on a new ListItemOpenThread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListItemClickListener -- 点击分类列表项打开广告页面
 * 
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPage owner;
	ListItemClickListener(CategoryPage s) {
		owner = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item,
			long sKey) {
		// sKey, the row id, is what the thread uses as its adapter index.
		new ListItemOpenThread(this,sKey).start();
	}
}
