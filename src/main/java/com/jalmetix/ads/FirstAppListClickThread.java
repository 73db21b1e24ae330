package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

class FirstAppListClickThread extends Thread {
	final FirstAppListItemClickListener listener;
	final AdItem item;
	final List items;
	FirstAppListClickThread(final FirstAppListItemClickListener listener,final AdItem item,final List items) {
		this.listener = listener;
		this.item = item;
		this.items = items;
	}
	@Override
	public void run() {
		// The activity is finished before fetchAdList, which still gets it as its argument. The
		// list is cleared after the call. The looper is quit after the messages already queued
		// are handled, so loop() returns.
		Looper.prepare();
		if(listener.adapter.isSpecial)
			listener.adapter.helper.openAdDetail(listener.adapter.activity, item,"2002");
		else
			listener.adapter.helper.openAdDetail(listener.adapter.activity, item,"77");	
		listener.adapter.activity.finish();
		listener.adapter.helper.fetchAdList(listener.adapter.activity, items);
		items.clear();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
