package com.jalmetix.ads;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of the file (bytes blockSize*(threadId-1) .. blockSize*threadId-1) from
 * startPos on, writing it at its place in the file and saving its position after each read, so a
 * paused or failed download resumes there. A failure counts one retry on the task and leaves
 * status -1, and FileDownloader starts the block again.
 */
class BlockThread extends Thread {
	private final FileDownloader downloader;
	private final URL url;
	private final RandomAccessFile file;
	private final int blockSize;
	private int position;
	private final int threadId;
	private final DownTask task;
	private boolean done = false;
	private int status = 0;

	BlockThread(FileDownloader downloader, URL url, RandomAccessFile file, int blockSize, int startPos, int threadId, DownTask task) {
		this.downloader = downloader;
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.position = startPos;
		this.threadId = threadId;
		this.task = task;
	}

	@Override
	public void run() {
		int endPos = blockSize * threadId - 1;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("User-Agent", "jzad_sdk_android");
			conn.setRequestProperty("Range", "bytes=" + position + "-" + endPos);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			while (task.isActive() && position <= endPos && (len = in.read(buffer, 0, Math.min(buffer.length, endPos - position + 1))) != -1) {
				file.write(buffer, 0, len);
				position += len;
				downloader.addDownloaded(len);
				downloader.putBlockOffset(threadId, position);
				downloader.saveProgress(task.getDownloadUrl());
			}
			in.close();
			done = position > endPos;
		} catch (Exception e) {
			status = -1;
			task.setRetryCount(task.getRetryCount() + 1);
		} finally {
			try {
				file.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	boolean isDone() {
		return done;
	}

	int getStatus() {
		return status;
	}
}
