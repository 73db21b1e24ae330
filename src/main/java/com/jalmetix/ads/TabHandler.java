/*
 * Runs on the looper that created MenuTabs and turns load results into UI: 22 and 11 build tabs,
 * 11 also prunes the cache, -22 shows the failure tab, and -11 falls back to the cache.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class TabHandler extends Handler{
	final MenuTabs owner;
	TabHandler(MenuTabs owner){
		this.owner=owner;
	}
	public void handleMessage(Message message){
		if (this.owner.tabHost != null){
		if (message.what == 22)
			this.owner.buildTabs();
		else if (message.what == -22)
			this.owner.showLoadState("fail", ""+ message.arg1);
		else if(message.what == 11){
			this.owner.buildTabs();
			new TabRefreshThread(this).start();
		}else if(message.what == -11)
			this.owner.validateResponse();
		this.owner.tipLayout.setVisibility(8);
		this.owner.loadingView.setVisibility(8);
	  }
	}
	
}
