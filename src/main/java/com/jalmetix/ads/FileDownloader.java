/*
 * Downloads a task's file into the app cache directory with BlockThread workers, each writing
 * through its own RandomAccessFile. Per-thread offsets are kept in blockOffsets and saved through
 * AdStatReporter so a later run can resume. The constructor probes the URL, reads the length,
 * names the target file and loads saved offsets. startDownload then starts the workers and polls
 * them every 500 ms, restarting failed ones and reporting progress. On completion it clears the
 * record, broadcasts or installs and sends a log. After five retries it broadcasts a failure and
 * schedules a resubmission, capped by a counter in SharedPreferences.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader
{
	
	/**
	 * Read only in the constructor to size threads, so changing it afterwards leaves the array
	 * unchanged; with the default 1, one block spans the whole file.
	 */
	public int threadCount = 1;

	ResourceFinder fileHelper = new ResourceFinder();
	private String tag = "FileDownloader";
	/**
	 * Total bytes written by all workers; seeded from saved offsets in the constructor, raised
	 * through addDownloaded, and compared with fileSize to decide completion.
	 */
	private int downloaded = 0;
	private int fileSize = 0;
	
	/** 下载的文件名 */
	private String fileName;
	/** 下载的地址 */
	private URL url;
	AdStatReporter dbHelper; 
	/** 各线程的下载位置记录（线程号 → 位置） */
	private ConcurrentHashMap blockOffsets = new ConcurrentHashMap();
	
	private int connectTimeout = 3000;
	private int readTimeout = 10000;
	
	/** 是否可下载 */
	private boolean downloadable = true;
	/** 是否有文件块下载记录 */
	private boolean recordFound = false;
	/**
	 * Set when saved offsets were found by download path; startDownload then skips insertFileDown
	 * so the existing record is not inserted again.
	 */
	private boolean recordLoaded = false;

	/** 下载的文件  */
	private File targetFile;
	/** 文件块大小 */
	private int blockSize;
	/** 下载线程数组 */
	private BlockThread [] threads;
	
	public FileDownloader(DownTask task)
	{
		dbHelper = new AdStatReporter(task.getContext());
		File cacheDir = new File(fileHelper.getAppCacheDir());
		try
		{
			if (StringUtils.isValid(task.getDownloadUrl()))
			{
				this.url = new URL(task.getDownloadUrl());
				if (!cacheDir.exists())
				{
					cacheDir.mkdirs();
				}
				this.threads = new BlockThread[threadCount];
				// The GET connection is used only for its status and content length; the body is
				// not read here.
				HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestProperty("User-Agent", "jzad_sdk_android");
				// Only status 200 is accepted; any other status, 206 included, marks the file not
				// downloadable.
				if (conn != null && conn.getResponseCode() == 200)
				{
					// getContentLength returns -1 when the length header is absent, so such
					// responses and empty bodies both make downloadable false.
					this.fileSize = conn.getContentLength();
					if (this.fileSize <= 0)
					{
						this.downloadable = false;
					}
					if (downloadable)
					{
						this.fileName = fileHelper.getApkFileName(task.getDownloadUrl());
						task.getItem().setFileSize(this.fileSize);
						task.getItem().setFileName(this.fileName);
						this.targetFile = new File(cacheDir, this.fileName);
						
						// Any saved thread position for this URL sets recordFound, which hasRecord
						// exposes; the offset loading below then does not run.
						Map<Integer, Integer> ls = dbHelper.getThreadPositions(task.getDownloadUrl());
						if (ls.size() > 0)
						{
							this.recordFound = true;
						}
						
						if (!recordFound)
						{
							HashMap offsets = dbHelper.getPositionsByDownPath(task.getDownloadUrl());
							if (offsets.size() > 0)
							{
								this.recordLoaded = true;
								this.blockOffsets.putAll(offsets);
							}
							int DOWN_THREAD_NUM = this.threads.length;
							// Integer division of the file length by the worker count; with the
							// default single thread and a 1000-byte file, blockSize is 1000.
							this.blockSize = this.fileSize / DOWN_THREAD_NUM;
							
							// downloaded is seeded only when there is a saved offset for every
							// thread id 1..N; each block adds its offset minus its start, so one
							// thread saved at 400 gives 400.
							if (this.blockOffsets.size() == DOWN_THREAD_NUM)
							{
								for (int i = 0; i < DOWN_THREAD_NUM; i++)
								{
									// Keys are thread ids counted from 1, hence i + 1; a missing
									// or non-Integer value throws, and the catch below turns that
									// into not downloadable.
									this.downloaded += ((Integer)this.blockOffsets.get(i+1)) - (this.blockSize * i);
								}
							}
						}

					}
				}else{
					this.downloadable = false;
				}
			}
		}catch (Exception e){
			// Any failure here, such as a bad URL, a timeout or an IO error, leaves canDownload
			// returning false.
			e.printStackTrace();
			this.downloadable = false;
		}
	}
	/** 累加已下载的字节数 */
	protected synchronized void addDownloaded(int size) 
	{
	    // Synchronized because several BlockThreads add at once and += on an int is not atomic.
	    this.downloaded += size;
	}
	
	protected void putBlockOffset(int threadId, int offset) 
	{
	    // blockOffsets is a ConcurrentHashMap, so workers can record offsets while the polling
	    // loop reads them.
	    this.blockOffsets.put(threadId, offset);
	}
	
	/**
	 * Blocks its caller and sleeps in a loop until the workers finish, the task goes inactive or
	 * the retry count passes 5, so it must not run on the main thread.
	 */
	public void startDownload(Handler handler,DownTask task,DownloadListener2 listener)
	{
		try 
		{
			int DOWN_THREAD_NUM = this.threads.length;
			// Without exactly one offset per thread, all offsets restart at each block's start;
			// for example, blockSize 1000 with one thread gives {1: 0}.
			if (this.blockOffsets.size() != DOWN_THREAD_NUM) 
			{
			    this.blockOffsets.clear();
			    for (int i = 0; i < DOWN_THREAD_NUM; i++) 
			    {
			    	this.blockOffsets.put(i + 1, this.blockSize * i);
			    }
			}
			for (int i = 0; i < DOWN_THREAD_NUM; i++) 
			{
			    // A worker starts only if its block is unfinished and its offset lies inside the
			    // file; at offset 1000 with blockSize 1000 the slot stays null and counts as done
			    // below.
			    if (((Integer)this.blockOffsets.get(i + 1)) - (this.blockSize * i) < this.blockSize 
			    		&& ((Integer)this.blockOffsets.get(i + 1)) < this.fileSize) 
			    {
			    	// Each worker gets its own RandomAccessFile positioned at its offset, so
			    	// workers never share a file pointer.
			    	RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
			    	randOut.seek((Integer)this.blockOffsets.get(i + 1));
			    	this.threads[i] = new BlockThread(this, this.url, randOut, this.blockSize, (Integer)this.blockOffsets.get(i + 1), i + 1, task);
			    	this.threads[i].setName("Thread" + i);
			    	this.threads[i].setPriority(7);
			    	this.threads[i].start();
			    } else {
			    	this.threads[i] = null;
			    }
			}
			
			// A new record is inserted only when none was loaded by download path.
			if (!this.recordLoaded)
			{
				dbHelper.insertFileDown(this.downloaded, this.fileSize, this.fileName, this.blockOffsets, task);
			}
			
			boolean notFinished = true;
			// Ends when every non-null worker reports isDone, when the task is made inactive, or
			// once the retry count exceeds 5.
			while (notFinished && task.isActive() && task.getRetryCount() <= 5) 
			{
			    Thread.sleep(500);
			    notFinished = false;
			    for (int i = 0; i < DOWN_THREAD_NUM; i++) 
			    {
			    	if (this.threads[i] != null && !this.threads[i].isDone()) 
			    	{
			    		notFinished = true;
			    		// A worker with status -1 is replaced by a new one that resumes from the
			    		// last offset it recorded in blockOffsets.
			    		if (this.threads[i].getStatus() == -1) 
			    		{
			    			RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
					    	randOut.seek((Integer)this.blockOffsets.get(i + 1));
					    	this.threads[i] = new BlockThread(this, this.url, randOut, this.blockSize, (Integer)this.blockOffsets.get(i + 1), i + 1, task);
					    	this.threads[i].setName("Thread" + i);
					    	this.threads[i].setPriority(7);
					    	this.threads[i].start();
			    		}
			    	}
			    }
			    if (listener != null) 
			    {
			    	// Progress is the cumulative byte count, not a percentage.
			    	listener.onProgress(this.downloaded);
			    }
			}
			// Success needs downloaded to equal fileSize exactly and be nonzero; a deactivated or
			// exhausted download goes to the else branch.
			if (this.fileSize == this.downloaded && this.downloaded != 0) 
			{
				// The package name is read from the saved APK at the cache directory path joined
				// directly with fileName.
				task.getItem().setPkgName(fileHelper.getApkPackageName(task.getContext(),fileHelper.getAppCacheDir() + this.fileName));

				dbHelper.resetDownload(task.getItem());
				dbHelper.markDownRequestCancelled(task.getItem());

				AdCache.loadedIcons.remove(task.getDownloadUrl());
				AdCache.clickCounts.remove(task.getDownloadUrl());
				// Action code "4001" gets a DOWNPUSHEND broadcast instead of the install step.
				if(task != null && "4001".equals(task.getActionCode()))
				{
					Intent finishIntent = new Intent();
					finishIntent.setAction("com.jalmetix.jzadSDK.action.DOWNPUSHEND");
					Bundle finishBundle = new Bundle(); 
					finishBundle.putString("packname", fileHelper.getThisAppPackageName(task.getContext()));
					finishBundle.putString("downurl",task.getDownloadUrl()); 
					finishIntent.putExtras(finishBundle);
					task.getContext().sendBroadcast(finishIntent);
				}
				else
				{
					launchInstall(task);
				}
				
				// LogEntry setters carry report fields here: the click type, a "1" marker and the
				// item's ids; ReportThread2 sends the list off this thread.
				String fontName = dbHelper.getClickType(task.getItem().getImage(), task.getDownloadUrl());
				List logs = new ArrayList();
				LogEntry logEntry = new LogEntry();
				logEntry.setFontName(fontName);
				logEntry.setFontColor("1");
				logEntry.setIconUrl(task.getItem().getReqId());
				logEntry.setImageUrl(task.getItem().getImage());
				logEntry.setButtonText(task.getItem().getMenuId());
				logEntry.setTitle(task.getItem().getPRecomId());
				logEntry.setSubtitle(task.getItem().getKeyId());
				logs.add(logEntry);
				new ReportThread2(FileDownloader.this, task, logs).start();
			} 
			else 
			{
				// Acts only once the retry count has reached 5; ending for any other reason, such
				// as a deactivated task, does nothing more. The count is reset so the resubmitted
				// task starts afresh.
				if (task.getRetryCount() >= 5)
				{
					task.setRetryCount(0);

					AdCache.loadedIcons.remove(task.getDownloadUrl());
					AdCache.clickCounts.remove(task.getDownloadUrl());
					// The ViewMetrics stored under the download URL carry downloaded bytes in
					// width and file size in height, with visibility off.
					ViewMetrics banner = new ViewMetrics();
					banner.setWidth(this.downloaded);
					banner.setHeight(this.fileSize);
					banner.setSpacing(1);
					banner.setVisible(false);
					AdCache.loadedBanners.put(task.getDownloadUrl(), banner);
					Intent finishIntent = new Intent();
					finishIntent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
					Bundle finishBundle = new Bundle(); 
					finishBundle.putString("packname", fileHelper.getThisAppPackageName(task.getContext())); 
					finishBundle.putString("downurl",task.getDownloadUrl()); 
					finishBundle.putInt("downsize", this.downloaded);   
					finishBundle.putInt("filesize", this.fileSize); 
					// msgwhat -3 marks this failure broadcast; launchInstall sends 3, and
					// InstallApkTask sends 1 or -1.
					finishBundle.putInt("msgwhat", -3);   
					finishBundle.putString("error", "\u7f51\u7edc\u4e0d\u7a33\u5b9a,\u7a0d\u5019\u4f1a\u7ee7\u7eed\u4e0b\u8f7d");
					finishIntent.putExtras(finishBundle);
					task.getContext().sendBroadcast(finishIntent);
					
					//记录下载失败次数，未满21次则延时重新下载
					SharedPreferences sps = task.getContext().getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE);
					SharedPreferences.Editor ediot = sps.edit();
					// The counter key is "spf_downnums" plus a hash of the URL, starting at 1;
					// values 1 to 20 each store one more and schedule a retry, so at most 20
					// retries happen and 21 stops them.
					int downNums = sps.getInt("spf_downnums" + HashUtil.hash(task.getDownloadUrl()), 1);
					if(downNums < 21)
					{
						ediot.putInt("spf_downnums" + HashUtil.hash(task.getDownloadUrl()), downNums+1).commit();
						Runnable runnableTask = new RetryDownloadTask2(FileDownloader.this, task);
						// RetryDownloadTask2 resubmits through AdCache.requester after 10 s on the
						// handler the caller passed in.
						handler.postDelayed(runnableTask, 10000L);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// An exception ends this attempt with only a log; no retry is scheduled from this
			// path.
			Log.w(tag, "**************** download fail * " + e);
			fileHelper.trackLaunch(tag, "下载失败");
		}
	}

	/**
	 * Needs the item's file name, which the constructor sets. It broadcasts msgwhat 3 with fixed
	 * sizes of 2, then checks and installs the APK on a new thread.
	 */
	public void launchInstall(DownTask task)
	{
		
		String fileName = task.getItem().getFileName();
		if (StringUtils.isValid(fileName))
		{
			File apkFile = new File(fileHelper.getAppCacheDir(), fileName);
			Intent finishIntent = new Intent();
			finishIntent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD"); 
			Bundle finishBundle = new Bundle(); 
			finishBundle.putString("packname", fileHelper.getThisAppPackageName(task.getContext())); 
			finishBundle.putString("downurl",task.getItem().getFilePath()); 
			finishBundle.putInt("downsize", 2);
			finishBundle.putInt("filesize", 2); 
			finishBundle.putInt("msgwhat", 3);
			finishIntent.putExtras(finishBundle);
			task.getContext().sendBroadcast(finishIntent);
			(new Thread(new InstallApkTask(FileDownloader.this, task, apkFile))).start();
		}
	}
	
	/** 保存断点记录 */
	protected void saveProgress(String url)
	{
		// Saves the current byte total and every worker offset for the URL, so a later
		// FileDownloader can resume from them.
		dbHelper.updateFileDownPositions(url, this.downloaded, this.blockOffsets);
	}

	/** 文件是否可下载 */
	public boolean canDownload()
	{
		return this.downloadable;
	}
	
	public int getFileSize() 
	{ 
	    return this.fileSize; 
	}

	/** 是否有下载记录 */
	public boolean hasRecord()
	{
		return this.recordFound;
	}
}
