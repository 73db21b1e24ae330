/*
 * Sends the process-watch log records through the TimerManager's ResourceFinder on its own thread,
 * then clears the list.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.os.Looper;

import java.util.List;

class StatSendThread extends Thread
{
	final ProcessCheckCallback callback;
	final Context context;
	final List records;

	StatSendThread(ProcessCheckCallback callback, Context context, List records)
	{
	    this.callback = callback;
	    this.context = context;
	    this.records = records;
	}
	
	@Override
	public void run()
	{
		// Gives this thread a looper and message queue before fetchAdList runs.
		Looper.prepare();
		callback.manager.helper.fetchAdList(context, records);
		records.clear();
		// quitSafely before loop lets loop deliver only messages already due and then return, so
		// the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
