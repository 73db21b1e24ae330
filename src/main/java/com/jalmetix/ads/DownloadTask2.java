package com.jalmetix.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs one queued download on AdManager's pool. The task is kept in AdCache under its URL while it
 * runs (its bar can then pause it), FileDownloader fetches the file, and each poll is broadcast on
 * the download action as msgwhat 1 with the bytes so far. Once it stops, its AdCache.loadedBanners
 * entry holds where it stopped, so pages opened later offer 继续 or 安装. A file that can't be fetched is
 * broadcast as -1 (-4 without room on the storage card); a file already downloaded goes to the
 * installer.
 */
class DownloadTask2 implements Runnable {
	final DownTask task;
	final ResourceFinder helper = new ResourceFinder();

	DownloadTask2(DownTask task) {
		this.task = task;
	}

	public void run() {
		final FileDownloader downloader = new FileDownloader(task);
		final int[] polled = {0};
		if (!downloader.canDownload()) {
			boolean room = helper.getAvailableStorageMb() > 1;
			broadcast(room ? -1 : -4, 0, 0, room ? AppConfig2.getInstance().downloadFailedNetworkMsg : AppConfig2.getInstance().noSdCardMsg);
		} else if (downloader.hasRecord()) {
			polled[0] = downloader.getFileSize();
			downloader.launchInstall(task);
		} else {
			AdCache.loadedIcons.put(task.getDownloadUrl(), task);
			AdCache.clickCounts.put(task.getDownloadUrl(), task);
			downloader.startDownload(new Handler(Looper.getMainLooper()), task, new DownloadListener2() {
				public void onProgress(int downloaded) {
					polled[0] = downloaded;
					broadcast(1, downloaded, downloader.getFileSize(), null);
				}
			});
		}
		// paused, failed or done: no longer waiting (as FileDownloader's failure sets it)
		ViewMetrics stopped = new ViewMetrics();
		stopped.setWidth(polled[0]);
		stopped.setHeight(downloader.getFileSize());
		stopped.setSpacing(1);
		stopped.setVisible(false);
		AdCache.loadedBanners.put(task.getDownloadUrl(), stopped);
	}

	void broadcast(int msgwhat, int downsize, int filesize, String error) {
		Intent intent = new Intent("com.jalmetix.jzadSDK.action.DOWNLOAD");
		intent.putExtra("packname", helper.getThisAppPackageName(task.getContext()));
		intent.putExtra("downurl", task.getDownloadUrl());
		intent.putExtra("downsize", downsize);
		intent.putExtra("filesize", filesize);
		intent.putExtra("msgwhat", msgwhat);
		intent.putExtra("error", error);
		task.getContext().sendBroadcast(intent);
	}
}
