/*
 * On a row click, opens the detail screen for that ad with the code "2000", then builds one
 * LogEntry from the ad and hands it to a CacheFlushThread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class ItemClickListener3 implements AdapterView.OnItemClickListener {
	
	final AppAdapter adapter;
	
	public ItemClickListener3(AppAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		AdItem ad=(AdItem) adapter.items.get(pos);
		adapter.viewFinder.openAdDetail(adapter.activity,ad,"2000");
		
        List<LogEntry> entry=new ArrayList<LogEntry>();
        
        LogEntry en=new LogEntry();
        en.setFontName("2000");
        en.setFontColor("0");
        
        // The ad's title, image and lang go into iconUrl, imageUrl and buttonText respectively.
        en.setIconUrl(ad.getTitle());
        en.setImageUrl(ad.getImage());
        en.setButtonText(ad.getLang());
        
        entry.add(en);     
        new CacheFlushThread(this,entry).start();
	}
}
