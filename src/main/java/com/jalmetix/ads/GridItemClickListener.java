/*
 * Opens the ad for a tapped category grid cell on a new GridItemOpenThread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

/**
 * GridItemClickListener -- 点击分类列表项打开广告页面
 * 
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPage owner;
	
	GridItemClickListener(CategoryPage s) {
		owner = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item,
			long sKey) {
		// The row id sKey, not the position, is passed on and later used as the adapter index.
		new GridItemOpenThread(this,sKey).start();
	}
}
