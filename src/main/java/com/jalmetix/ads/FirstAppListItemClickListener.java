/*
 * Handles a click on an AppListAdapter2 row. It builds a one-entry AdStyle record and passes it
 * with the clicked item to FirstAppListClickThread, which opens the item's detail, finishes the
 * activity and submits the record on its own thread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的应用点击响应时的处理
 */
public class FirstAppListItemClickListener implements AdapterView.OnItemClickListener {
	
	final AppListAdapter2 adapter;
	
	public FirstAppListItemClickListener(final AppListAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent,final View view, final int position, long id) {
	
		AdItem item = (AdItem) adapter.items.get(position);
		
		List items = new ArrayList();
		AdStyle adItem = new AdStyle();
		// This list always uses font name "7"; the font color is "111" when the item's rank is 3,
		// otherwise "0".
		adItem.setFontName("7");
		if(item.getRank()==3)
			adItem.setFontColor("111");
		else
			adItem.setFontColor("0");
		adItem.setIconUrl(item.getTitle());
		adItem.setImageUrl(item.getImage());
		adItem.setButtonText(item.getLang());
		items.add(adItem);
		new FirstAppListClickThread(this,item,items).start();
	
	}

	
}
