package com.jalmetix.ads;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A named timer thread: setTimer runs the callback after the gap, once (repeat 1) or every gap
 * until killed (repeat -1), and returns the timer's id; killTimer stops it.
 */
public class TimerThread {
	private final String name;
	private final Timer timer;
	private final HashMap<String, TimerTask> tasks = new HashMap<String, TimerTask>();
	private int nextId;

	public TimerThread(String name, int threads) {
		this.name = name;
		this.timer = new Timer(name, true);
	}

	public String getName() {
		return name;
	}

	public synchronized String setTimer(int timerGap, final int repeat, final Object obj, final TimerCallback callback) {
		final String id = name + "_" + (++nextId);
		TimerTask task = new TimerTask() {
			public void run() {
				if (repeat == 1) {
					synchronized (TimerThread.this) { tasks.remove(id); }
				}
				callback.onTimer(id, obj);
			}
		};
		tasks.put(id, task);
		if (repeat == 1) {
			timer.schedule(task, timerGap);
		} else {
			timer.schedule(task, timerGap, timerGap);
		}
		return id;
	}

	public synchronized void killTimer(String timerId) {
		TimerTask task = tasks.remove(timerId);
		if (task != null) {
			task.cancel();
		}
	}
}
