package com.jalmetix.ads;

/**
 * Told the bytes downloaded so far each time FileDownloader polls its block threads.
 */
public interface DownloadListener2 {
	void onProgress(int downloaded);
}
