/*
 * Entry point for queuing downloads. The constructor swaps in a new shared thread pool and starts
 * AdLoadThread to requeue saved requests. Each accepted task is stored by AdStatReporter and given
 * a zero-progress ViewMetrics under its file path in AdCache.loadedBanners. It then runs as a
 * DownloadTask2 on the pool. The four alias methods all route to submitAd.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdManager
{
	public static ExecutorService executor;
	/**
	 * new Handler() binds to the looper of the thread that builds AdManager, so construction needs
	 * a looper thread; AdLoadThread posts its delayed resubmissions here.
	 */
	Handler handler = new Handler();
	Context context;
	
	public AdManager(Context context, int threads)
	{
		// executor is static, so each new AdManager replaces the pool that every instance submits
		// to.
		executor = Executors.newFixedThreadPool(threads);
		this.context = context;
		startLoadThread();
	}

	private void startLoadThread()
	{
		new AdLoadThread(this).start();
	}

	public void submitAd(DownTask task)
	{
		// A null task or a task without an item is ignored, with nothing stored or run.
		if(task!= null && task.getItem() != null)
		{
			new AdStatReporter(task.getContext()).insertDownRequest(task);

			ViewMetrics banner = new ViewMetrics();
			banner.setWidth(0);
			banner.setHeight(0);
			banner.setSpacing(1);
			AdCache.loadedBanners.put(task.getItem().getFilePath(), banner);
			executor.submit(new DownloadTask2(task));
		}
	}

	// The names the pages queue a download by
	public void enqueue(DownTask task) { submitAd(task); }
	public void startDownload(DownTask task) { submitAd(task); }
	public void addTask(DownTask task) { submitAd(task); }
	public void addDownload(DownTask task) { submitAd(task); }
}
