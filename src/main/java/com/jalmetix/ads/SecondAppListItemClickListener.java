/*
 * Handles a row click in the same way as FirstAppListItemClickListener, but the record's font name
 * is "8". The work goes to SecondAppListClickThread, which opens the item's detail, finishes the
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
public class SecondAppListItemClickListener implements AdapterView.OnItemClickListener {
	
	final AppListAdapter2 adapter;
	
	public SecondAppListItemClickListener(final AppListAdapter2 adapter) {
		this.adapter = adapter;		
	}

	
	@Override
	public void onItemClick(final AdapterView<?> parent,final View view, final int position, long id) {
		
		AdItem item = (AdItem) adapter.items.get(position);
		
		List items = new ArrayList();
		AdStyle adItem = new AdStyle();
		adItem.setFontName("8");
		// A rank-3 item gives font color "111"; every other rank gives "0".
		if(item.getRank()==3)
			adItem.setFontColor("111");
		else
			adItem.setFontColor("0");
		adItem.setIconUrl(item.getTitle());
		adItem.setImageUrl(item.getImage());
		adItem.setButtonText(item.getLang());
		items.add(adItem);
		
		new SecondAppListClickThread(this,item,items).start();
	
	}
	
	
}
