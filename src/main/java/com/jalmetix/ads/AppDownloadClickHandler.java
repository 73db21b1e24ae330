/*
 * Turns one ad item's download state into a label on a progress bar and an optional button, then
 * acts on each click by reading that label back. The constructor picks the first label from a
 * progress value, a maximum and a state code. These come from the ad item, then from any matching
 * GlobalState.loadedBanners entry, and a running task in GlobalState.loadedIcons can override
 * them. onClick dispatches on the current label to queue a DownTask, pause it, launch the package
 * installer or open the installed app, and each branch rewrites the label so the next click takes
 * the next step. Reports run on short-lived threads that read reporter and context from this
 * handler.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDownloadClickHandler implements View.OnClickListener {
	/**
	 * Package-private, like context, so the report threads in this package can call it with this
	 * handler's context.
	 */
	AdUtils reporter = new AdUtils();
	Context context;
	private JZADProgressBar progressBar;
	/**
	 * Used only while the constructor picks the first label.
	 */
	private int max,pro,state;
	private AdItem adInfo;
	private String channel;
	private AdCacheDao tracker;
	private String sourceTag;
	private JZADButton button;

	
	public AppDownloadClickHandler(Context cxt, JZADProgressBar progressBar,final AdItem adInfo,String channel,String fontTag,TextView delbutton,JZADButton button) {
		this.context=cxt;
		this.progressBar=progressBar;
		this.adInfo=adInfo;
		this.channel=channel;
		this.sourceTag=fontTag;
		this.button=button;

		tracker = new AdCacheDao(cxt);

		pro=adInfo.getWidth();
		max=adInfo.getHeight();
		state=adInfo.getRank();
		// Cached metrics are looked up by the ad item's status value. That same key is used for
		// loadedIcons, clickCounts and every new DownTask, so all shared entries for one ad line
		// up.
		if(GlobalState.loadedBanners!=null&&GlobalState.loadedBanners.containsKey(adInfo.getStatus())){
			ViewMetrics metrics=GlobalState.loadedBanners.get(adInfo.getStatus());
			if(metrics!=null){
				pro = metrics.getWidth();
				max = metrics.getHeight();
			
					state = metrics.getSpacing();
						
				}	
			}
		progressBar.setMax(max);			
		progressBar.setProgress(pro);		
						
		// For state 1, a finished download (for example pro 50 of max 50) shows the install label
		// and a full 2-of-2 bar. An unstarted or partial one shows waiting if the cached metrics
		// are visible, otherwise continue. If pro exceeds max, neither branch runs and the label
		// stays as it was.
		if(state==1){
			if(pro==max && pro!=0 && max!=0){
				progressBar.setMax(2);				
				progressBar.setProgress(2);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				progressBar.setText_label("安装");
				if(button!=null)
					button.setText("安装");
			}else if((pro==max && pro==0)||pro<max){
				if(GlobalState.loadedBanners!=null&&GlobalState.loadedBanners.containsKey(adInfo.getStatus())){
					ViewMetrics v=GlobalState.loadedBanners.get(adInfo.getStatus());
					if(v!=null&&v.isVisible()){
						progressBar.setText_label("等待中");
						if(button!=null)
							button.setText("等待中");
					}else{
						progressBar.setText_label("继续");
						if(button!=null)
							button.setText("继续");
					}
				}else{
					progressBar.setText_label("继续");
					if(button!=null)
						button.setText("继续");
				}

			}
		}else if(state==2){
			// States 2 and 22 are handled the same way: a full bar, the open label and a hidden
			// delete view.
			progressBar.setMax(2);				
			progressBar.setProgress(2);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			progressBar.setText_label("打开");
			if(button!=null)
				button.setText("打开");
			if(delbutton!=null)
				delbutton.setVisibility(View.GONE);
		}else if(state==22){
			progressBar.setMax(2);				
			progressBar.setProgress(2);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			progressBar.setText_label("打开");
			if(button!=null)
				button.setText("打开");
			if(delbutton!=null)
				delbutton.setVisibility(View.GONE);
		}else if(state==3){
				// State 3 keeps the merged max but zeroes progress before offering the upgrade
				// label, and state 0 does the same with the download label. Any other state sets
				// no label here.
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				progressBar.setText_label("升级");
				if(button!=null)
					button.setText("升级");
				if(delbutton!=null)
					delbutton.setVisibility(View.GONE);
		}else if(state==4){
			progressBar.setMax(2);				
			progressBar.setProgress(2);
			progressBar.setText_percent("");
			progressBar.setText_percentSize("");
			progressBar.setText_label("安装");
			if(button!=null)
				button.setText("安装");
		}else if(state==0){
				progressBar.setProgress(0);
				progressBar.setText_percent("");
				progressBar.setText_percentSize("");
				progressBar.setText_label("下载");
				if(button!=null)
					button.setText("下载");
			}
				
		// A task already held for this ad overrides whatever label the state branches chose. The
		// task is rebound to this handler's context, channel and tag. Channel "40" shows
		// downloading; every other channel shows pause, so a click stops the task.
		if(GlobalState.loadedIcons!=null&&GlobalState.loadedIcons.containsKey(adInfo.getStatus())){
			final DownTask downItem=GlobalState.loadedIcons.get(adInfo.getStatus());
			downItem.setContext(cxt);
			downItem.setChannel(channel);
			downItem.setSourceTag(fontTag);
			
				progressBar.setFileName(downItem.getAdItem().getFileName());
				progressBar.setApppackagename(downItem.getAdItem().getPkgName());
				if(channel.equals("40")){
					progressBar.setText_label("下载中");
					if(button!=null)
						button.setText("下载中");
				}else{
					progressBar.setText_label("暂停");
					if(button!=null)
						button.setText("暂停");
				}
		}

		
	}
	
	

	/**
	 * Each branch compares the bar's label text, so the labels written here and in the constructor
	 * are the only state. A label that matches no branch, such as waiting or downloading, makes
	 * the click do nothing.
	 */
	@Override
	public void onClick(View v) {
		if(progressBar.getText_label().equals("下载")){
			progressBar.setPause(true);
			if(button!=null)
				button.setPause(true);
			if(channel.equals("40")){
				progressBar.setText_label("下载中");
				if(button!=null)
					button.setText("下载中");
			}else{
				progressBar.setText_label("等待中");
				if(button!=null)
					button.setText("等待中");
			}				

			// The task is built with the ad's status value, the same key the pause branch looks up
			// in loadedIcons.
			DownTask downItem = new DownTask(context,adInfo.getStatus(), adInfo,channel,sourceTag);
			GlobalState.requester.addTask(downItem);
			
			// Only channel "26" clears the stored record for the image value and sends a separate
			// start report with summary "2" before the general report.
			if(channel.equals("26")){
				tracker.deleteStore(adInfo.getImage());	
				List<AdStyle> toggles=new ArrayList<AdStyle>();
				AdStyle info=new AdStyle();
				info.setImageUrl(adInfo.getImage());		
				info.setSummary("2");
				info.setTitle(adInfo.getDetail());
				info.setSubtitle(adInfo.getClickUrl());
				toggles.add(info);
				new ClickStartReportThread(this,toggles).start();
			}

			// The general report holds one or two records. A record with font colour "0" is added
			// unless the channel is "20" or "40", and a record with "11" always follows. For
			// example, channel "26" sends two records and channel "40" sends one.
			List<AdStyle> list=new ArrayList<AdStyle>();
			AdStyle adInfo1=new AdStyle();
			if(!channel.equals("20")&&!channel.equals("40")){
				adInfo1.setFontName(sourceTag);
				adInfo1.setFontColor("0");
				adInfo1.setIconUrl(this.adInfo.getTitle());
				adInfo1.setImageUrl(this.adInfo.getImage());
				adInfo1.setButtonText(this.adInfo.getLang());
				adInfo1.setTitle(this.adInfo.getDetail());
				adInfo1.setSubtitle(this.adInfo.getClickUrl());
				list.add(adInfo1);
			}
			AdStyle adInfo2=new AdStyle();
			adInfo2.setFontName(sourceTag);
			adInfo2.setFontColor("11");
			adInfo2.setIconUrl(this.adInfo.getTitle());
			adInfo2.setImageUrl(this.adInfo.getImage());
			adInfo2.setButtonText(this.adInfo.getLang());
			adInfo2.setTitle(this.adInfo.getDetail());
			adInfo2.setSubtitle(this.adInfo.getClickUrl());
			list.add(adInfo2);
			new DownloadReportThread(this,list).start();
		}else if(progressBar.getText_label().equals("升级")){
			// Upgrade follows the download branch step for step. It differs only in the report
			// threads it uses and in "111" as the optional first record's font colour.
			progressBar.setPause(true);
			if(button!=null)
				button.setPause(true);
			if(channel.equals("40")){
				progressBar.setText_label("下载中");
				if(button!=null)
					button.setText("下载中");
			}else{
				progressBar.setText_label("等待中");
				if(button!=null)
					button.setText("等待中");
			}		
			DownTask downItem = new DownTask(context,adInfo.getStatus(), adInfo,channel,sourceTag);
			GlobalState.requester.addTask(downItem);
			
			if(channel.equals("26")){
				tracker.deleteStore(adInfo.getImage());
				List<AdStyle> toggles=new ArrayList<AdStyle>();
				AdStyle info=new AdStyle();
				info.setImageUrl(adInfo.getImage());		
				info.setSummary("2");
				info.setTitle(adInfo.getDetail());
				info.setSubtitle(adInfo.getClickUrl());
				toggles.add(info);
				new UpgradeStartReportThread(this,toggles).start();
			}

			List<AdStyle> list=new ArrayList<AdStyle>();
			AdStyle adInfo1=new AdStyle();
			if(!channel.equals("20")&&!channel.equals("40")){
				adInfo1.setFontName(sourceTag);
				adInfo1.setFontColor("111");
				adInfo1.setIconUrl(this.adInfo.getTitle());
				adInfo1.setImageUrl(this.adInfo.getImage());
				adInfo1.setButtonText(this.adInfo.getLang());
				adInfo1.setTitle(this.adInfo.getDetail());
				adInfo1.setSubtitle(this.adInfo.getClickUrl());
				list.add(adInfo1);
			}
			AdStyle adInfo2=new AdStyle();
			adInfo2.setFontName(sourceTag);
			adInfo2.setFontColor("11");
			adInfo2.setIconUrl(this.adInfo.getTitle());
			adInfo2.setImageUrl(this.adInfo.getImage());
			adInfo2.setButtonText(this.adInfo.getLang());
			adInfo2.setTitle(this.adInfo.getDetail());
			adInfo2.setSubtitle(this.adInfo.getClickUrl());
			list.add(adInfo2);
			new UpgradeReportThread(this,list).start();
		}else if(progressBar.getText_label().equals("继续")){

			// Continue queues a fresh task with the same label change but sends no report.
			progressBar.setPause(true);
			if(button!=null)
				button.setPause(true);
			if(channel.equals("40")){
				progressBar.setText_label("下载中");
				if(button!=null)
					button.setText("下载中");
			}else{
				progressBar.setText_label("等待中");
				if(button!=null)
					button.setText("等待中");
			}
		
			DownTask downItem = new DownTask(context,adInfo.getStatus(), adInfo,channel,sourceTag);
			GlobalState.requester.addTask(downItem);

		}else if(progressBar.getText_label().equals("暂停")){
			// Pausing deactivates the held task and removes it from loadedIcons and clickCounts. A
			// later continue click therefore builds a new task.
			if(GlobalState.loadedIcons!=null&&GlobalState.loadedIcons.containsKey(adInfo.getStatus())){
				DownTask downItem=GlobalState.loadedIcons.get(adInfo.getStatus());
				if(downItem!=null)
					downItem.setActive(false);		
				GlobalState.loadedIcons.remove(adInfo.getStatus());
			}	
			
			if(GlobalState.clickCounts!=null&&GlobalState.clickCounts.containsKey(adInfo.getStatus()))
				GlobalState.clickCounts.remove(adInfo.getStatus());
			progressBar.setPause(false);			
			if(button!=null)
				button.setPause(false);
			progressBar.setText_label("继续");
			if(button!=null)
				button.setText("继续");
			
		}else if(progressBar.getText_label().equals("安装")){
			// 打开安装
			try {
				// The APK name is looked up by the ad's status value and resolved inside the
				// reporter's cache directory. A blank name and a path that is not a regular file
				// both reset the download record and broadcast the same error.
				String fileName = reporter.getApkFileName(adInfo.getStatus());
				if (StringUtils.isValid(fileName)) {
					File file = new File(reporter.getAppCacheDir(),
							fileName);
					if (file.isFile()) {
						Uri uri = Uri.fromFile(file);
						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.setDataAndType(uri,
								"application/vnd.android.package-archive");

						// The request code is the image value and the channel joined as text and
						// parsed; for example, "5" and "26" give 526. A non-numeric result throws
						// NumberFormatException, which the outer catch prints, so no installer
						// starts.
						int req = Integer.parseInt(adInfo.getImage()+channel);
						// The cast fails when context is not an Activity, and the fallback then
						// starts the installer without asking for a result.
						try{
							((Activity) context).startActivityForResult(
									intent, req);
						}catch(Exception e){
							context.startActivity(intent);
						}
						
					} else {
						tracker.resetDownloadByPath(adInfo
								.getStatus());
						// The error goes out as a broadcast on the download action. It carries
						// this app's package name, the status value as downurl, and msgwhat -1.
						Intent intent2 = new Intent();
						intent2.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
	
						Bundle bundler2 = new Bundle();
						bundler2.putString("packname",
								reporter.getThisAppPackageName(context));
						bundler2.putString("downurl", adInfo
								.getStatus());
						bundler2.putInt("downsize", 2);
						bundler2.putInt("filesize", 2);
						bundler2.putInt("msgwhat", -1);
						bundler2
								.putString(
										"error",
										"安装错误，安装文件不存在或格式错误，请重新下载!");
						intent2.putExtras(bundler2);
						context.sendBroadcast(intent2);
					}
				}else{					
					
					tracker.resetDownloadByPath(adInfo
							.getStatus());
					Intent intent2 = new Intent();
					intent2.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");

					Bundle bundler2 = new Bundle();
					bundler2.putString("packname",
							reporter.getThisAppPackageName(context));
					bundler2.putString("downurl", adInfo
							.getStatus());
					bundler2.putInt("downsize", 2);
					bundler2.putInt("filesize", 2);
					bundler2.putInt("msgwhat", -1);
					bundler2
							.putString(
									"error",
									"安装错误，安装文件不存在或格式错误，请重新下载!");
					intent2.putExtras(bundler2);
					context.sendBroadcast(intent2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(progressBar.getText_label().equals("打开")){
			try {
				// The ad's own package name is used first; the bar's stored one, set from a held
				// task in the constructor, is the fallback.
				String pkgName = adInfo.getPkgName();
				if (!StringUtils.isValid(pkgName)) {
					pkgName = progressBar.getApppackagename();
				}
				Intent intent = new Intent();

				// getLaunchIntentForPackage returns null for a missing package, and starting a
				// null intent throws. The catch then broadcasts the open error with msgwhat -2.
				intent = context.getPackageManager()
						.getLaunchIntentForPackage(pkgName);
				context.startActivity(intent);
				
			} catch (Exception e) {
				Intent intent2 = new Intent();
				intent2.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");

				Bundle bundler2 = new Bundle();
				bundler2.putString("packname",
						reporter.getThisAppPackageName(context));
				bundler2.putString("downurl", adInfo.getStatus());
				bundler2.putInt("downsize", 2);
				bundler2.putInt("filesize", 2);
				bundler2.putInt("msgwhat", -2);
				bundler2.putString("error","打开错误，应用未安装或安装错误，请重新安装!");
				intent2.putExtras(bundler2);
				context.sendBroadcast(intent2);
			}

			// The open report with font colour "3" is sent whether or not the launch succeeded.
			List<AdStyle> list=new ArrayList<AdStyle>();
			AdStyle adInfo1=new AdStyle();
			adInfo1.setFontName(sourceTag);
			adInfo1.setFontColor("3");
			adInfo1.setIconUrl(this.adInfo.getTitle());
			adInfo1.setImageUrl(this.adInfo.getImage());
			adInfo1.setButtonText(this.adInfo.getLang());
			adInfo1.setTitle(this.adInfo.getDetail());
			adInfo1.setSubtitle(this.adInfo.getClickUrl());
			list.add(adInfo1);
			
			new OpenReportThread(this,list).start();
		}

	}
	
	
	

}
