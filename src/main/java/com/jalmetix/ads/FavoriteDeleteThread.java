package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class FavoriteDeleteThread extends Thread {
	final FavoriteDeleteConfirmListener listener;
	FavoriteDeleteThread(final FavoriteDeleteConfirmListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		// Gives the thread a looper for the helper call. loop() runs until the looper quits,
		// which is asked for after the call.
		Looper.prepare();
		// 2.在后台提交删除的记录
		List items = new ArrayList();
		AdStyle item = new AdStyle();
		item.setImageUrl(listener.item.getImage());
		item.setSummary("0");
		items.add(item);
		listener.adapter.helper.queryAdList(listener.activity, items);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
