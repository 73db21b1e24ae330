package com.jalmetix.ads;

/**
 * Called by TimerThread each time a timer fires, with the timer's id and the object it was set with.
 */
public interface TimerCallback {
	void onTimer(String timerId, Object obj);
}
