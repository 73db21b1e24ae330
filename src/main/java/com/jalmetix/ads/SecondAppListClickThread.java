package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

class SecondAppListClickThread extends Thread {
	final SecondAppListItemClickListener listener;
	final AdItem item;
	final List items;
	SecondAppListClickThread(final SecondAppListItemClickListener listener,final AdItem item,final List items) {
		this.listener = listener;
		this.item = item;
		this.items = items;
	}
	@Override
	public void run() {
		// The activity is finished before fetchAdList uses it. The list is cleared afterwards, and
		// loop() handles the messages already queued, then ends.
		Looper.prepare();
		if(listener.adapter.isSpecial)
			listener.adapter.helper.openAdDetail(listener.adapter.activity, item,"2003");
		else
			listener.adapter.helper.openAdDetail(listener.adapter.activity, item,"88");
		listener.adapter.activity.finish();
		listener.adapter.helper.fetchAdList(listener.adapter.activity, items);
		items.clear();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
