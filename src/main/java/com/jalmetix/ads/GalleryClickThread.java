package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

class GalleryClickThread  extends Thread {
	final GalleryItemClickListener listener;
	final List items;
	GalleryClickThread(final GalleryItemClickListener listener,final List items) {
		this.listener = listener;
		this.items = items;
	}
	@Override
	public void run() {
		// Gives the thread a looper for fetchAdList. The list is cleared after the call, and
		// loop() handles the messages already queued and then returns.
		Looper.prepare();
		listener.adapter.helper.fetchAdList(listener.adapter.activity, items);
		items.clear();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
