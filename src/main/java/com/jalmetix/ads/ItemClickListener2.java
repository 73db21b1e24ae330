/*
 * Runs a search for a tapped keyword item, once per click cycle.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

/**
 * ItemClickListener2 --点击关键词列表项后加载该关键词的数据
 * 
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final SearchPage owner;
	ItemClickListener2(SearchPage s) {
		owner = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item,
			long sKey) {
    
		// The flag ignores further taps until owner.itemClicked is set back to false.
		if (!owner.itemClicked) {
    		owner.itemClicked = true;
    		// sKey, the row id, is used as the adapter index.
    		AdItem itemString = (AdItem) owner.itemAdapter.getItem((int) sKey);
    		new ItemLoadThread(this, itemString).start();
    	}
	}
}
