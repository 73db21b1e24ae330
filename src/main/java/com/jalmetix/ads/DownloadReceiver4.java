/*
 * Receives the SDK's download broadcasts and forwards to owner.handler only those for this app's
 * package and for the URL tagged on owner.progressBar. It copies msgwhat into the Message's what
 * and the URL, sizes and error into its data bundle.
 */
package com.jalmetix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class DownloadReceiver4 extends BroadcastReceiver {
	DetailPage owner;

	DownloadReceiver4(DetailPage page) {
		this.owner = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extras = intent.getExtras();  //消息
		if (action.equals("com.jalmetix.jzadSDK.action.DOWNLOAD")) {
			if (extras != null) {
				int msgWhat = extras.getInt("msgwhat");  //自定义变量，用于消息的识别
				String appName = extras.getString("packname");  //自定义变量，标识具体的应用程序
				String url1 = extras.getString("downurl");  //自定义变量，用于下载地址的识别
				int downsize = extras.getInt("downsize");  //已下载大小
				int size = extras.getInt("filesize");  //文件总大小
				String error = extras.getString("error");  //问题描述

				// A missing packname extra leaves appName null, so this call throws
				// NullPointerException. Missing int extras read as 0.
				if (!appName.equals(owner.viewFinder.getPackName(context))) {
					return;
				}
				// 只转发给显示该下载地址的进度条
				if (owner.progressBar != null && owner.progressBar.getTag() != null && ((String) owner.progressBar.getTag()).equals(url1) && owner.progressBar.isPause()) {
					Message msg = new Message();
					msg.obj = owner.progressBar;
					msg.what = msgWhat;
					msg.getData().putString("downurl", url1);
					msg.getData().putInt("downsize", downsize);
					msg.getData().putInt("filesize", size);
					msg.getData().putString("error", error);
					owner.handler.sendMessage(msg);
				}

			}
		}

	}

}
