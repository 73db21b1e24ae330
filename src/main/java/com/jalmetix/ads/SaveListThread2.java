/*
 * Reports the given log records on a background thread, then empties that same list.
 */
package com.jalmetix.ads;

import java.util.List;

class SaveListThread2 extends Thread{
	final MenuTabs owner;
	final List items;
	SaveListThread2(MenuTabs owner,List items){
		this.owner=owner;
		this.items=items;
	}
	public void run(){
		owner.helper.reportAds(owner.activity, items);
		items.clear();
	}
}
