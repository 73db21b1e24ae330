/*
 * Runs on its own thread from launchInstall and checks the APK with ApkChecker; a result of 1 does
 * nothing. Otherwise it broadcasts msgwhat 1, opens the system installer and starts a TimerManager
 * watch for the app being opened. If the file is missing, it instead resets the stored download
 * and broadcasts msgwhat -1 with an error text.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

class InstallApkTask implements Runnable
{
	final FileDownloader downloader;
	final DownTask task;
	final File apkFile;

	InstallApkTask(FileDownloader downloader, DownTask task, File apkFile)
	{
	    this.downloader = downloader;
	    this.task = task;
	    this.apkFile = apkFile;
	}

	public void run() 
	{
		int tste = ApkChecker.checkApk(task.getContext(), apkFile.getAbsolutePath());
		if(tste != 1)
		{
			Intent finishIntent = new Intent();
			finishIntent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD"); 
			Bundle finishBundle = new Bundle(); 
			finishBundle.putString("packname", downloader.fileHelper.getThisAppPackageName(task.getContext()));
			finishBundle.putString("downurl",task.getItem().getFilePath());
			finishBundle.putInt("downsize", 2);
			finishBundle.putInt("filesize", 2);			
			finishBundle.putInt("msgwhat", 1);
			finishIntent.putExtras(finishBundle);
			task.getContext().sendBroadcast(finishIntent);
			
			if(apkFile.isFile()) //判断安装APK文件存不存在
			{
				Uri uri = Uri.fromFile(apkFile);
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				// The request code is the item's image string joined with the task's request code
				// and parsed as an int; a non-numeric or too-large result throws
				// NumberFormatException, which is not caught here.
				int nommer = Integer.parseInt(task.getItem().getImage() + task.getRequestCode());
				// startActivityForResult needs an Activity context; any failure, such as a
				// ClassCastException from another context type, falls back to plain startActivity.
				try
				{
					((Activity)task.getContext()).startActivityForResult(localIntent, nommer);
				}
				catch(Exception e)
				{
					task.getContext().startActivity(localIntent);
				}
				// watch for the installed app to be opened (every 5 s, 60 times)
				task.setRemainingCount(60);
				// 60 checks at 5000 ms span about 300 seconds; ProcessCheckCallback decrements the
				// count and schedules the next check each time.
				new TimerManager(task.getContext()).setTimer(task, 5000);
			}
			else
			{
				// The stored download for this path is reset so a later request starts from
				// scratch.
				downloader.dbHelper.resetDownloadByPath(task.getItem().getFilePath());
				
				Intent beginIntent = new Intent();
				beginIntent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
				Bundle beginBundle = new Bundle(); 
				beginBundle.putString("packname", downloader.fileHelper.getThisAppPackageName(task.getContext()));
				beginBundle.putString("downurl",task.getItem().getFilePath());
				beginBundle.putInt("downsize", 2);
				beginBundle.putInt("filesize", 2);
				beginBundle.putInt("msgwhat", -1);
				beginBundle.putString("error", "\u5b89\u88c5\u9519\u8bef\uff0c\u5b89\u88c5\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d!");
				beginIntent.putExtras(beginBundle);
				task.getContext().sendBroadcast(beginIntent);
			}
		}
    }
}
