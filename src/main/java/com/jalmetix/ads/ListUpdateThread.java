package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

/**
 * ListUpdateThread --作为提交列表请求的载体
 */
class ListUpdateThread extends Thread {

	final SearchPage owner;
	final List items;

	ListUpdateThread(SearchPage o, List i) {
		owner = o;
		items = i;
	}

	@Override
	public void run() {
		// A Looper is prepared before the request call, and loop() afterwards handles
		// what is already queued and ends.
		Looper.prepare();
		try {
			owner.requester.requestList(owner.activity, items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the caller's own list object once requestList returns.
		items.clear();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
