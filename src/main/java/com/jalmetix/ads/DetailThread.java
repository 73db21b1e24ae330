/*
 * Background thread that wraps the single configured ad style from AppConfig in a one-element list
 * and hands it, with the detail activity's host context, to that activity's resource helper to
 * load.
 */
package com.jalmetix.ads;

import com.jalmetix.appshop.views.JZADDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailThread extends Thread {
	final com.jalmetix.appshop.views.JZADDetailActivity activity;
	
	public DetailThread(com.jalmetix.appshop.views.JZADDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		List<AdStyle> curAds=new ArrayList<AdStyle>();
		curAds.add(AppConfig.getInstance().adStyle);
		
		JZADDetailActivity.getResourceHelper(activity).load(JZADDetailActivity.getHostContext(activity), curAds);
	}
}
