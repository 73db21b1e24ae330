package com.jalmetix.ads;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.jalmetix.push.views.JZADPushActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 推送管理类
 * 
 */
public class PushManager {

	Context context;
	AdRequest config;
	AdRequest backupConfig;
	private String tag = "JZADPush";
	AdUtils resourceHelper = new AdUtils();
	PushDataStore logger = new PushDataStore();
	private String actionToActivity = "com.jalmetix.jzadSDK.action.PUSHAD_TOACTIVITY";
	private String actionConfigClock= "com.jalmetix.jzadSDK.action.PUSHAD_CONFIG_CLOCK";
	private String actionGetDataClock= "com.jalmetix.jzadSDK.action.PUSHAD_GETDATA_CLOCK";
	private String actionHeartClock= "com.jalmetix.jzadSDK.action.PUSHAD_HEART_CLOCK";
	
	int codeOk=1;
	int codeNone=-1;
	int codeNetwork=2;
	int codeOther=-2;
	int codeFilter=3;
	private int codeLocal=4;
	int codeHeartOk=55;
	int codeHeartError=-55;
	private int defaultMinute=0;
	private int defaultHour=23;
	Handler handler = new StateHandler(this);
	private ImageLoader2 imageLoader;
	private AlarmManager alarmManager;
    NotificationManager notificationManager ;
    
	public PushManager(Context ctx) {
		this.context = ctx;

		if (AdCache.tagMap == null) {
			AdCache.tagMap = new HashMap<>();
		}
		
		if (imageLoader == null) {
			imageLoader = new ImageLoader2(context);
		}
		
		
		if(alarmManager==null){
		   alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		}
		
		if(notificationManager==null){
	         notificationManager=(NotificationManager) context
	                .getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		
	}
	/**
	 * @Description: 显示推送
	 * 
	 */
	 final void showNotification(NotificationManager notificationManager,AdItem item,Bitmap bitmap) 
	    {

		    int icon=resourceHelper.getDrawableId(context, "jzad_30_push");
	        
	        CharSequence tickerText = item.getDisplayName();
	        long when = System.currentTimeMillis();

	        Notification notification = new Notification(icon, tickerText, when);

	        if(item!=null&&item.getPriority()==0){
	        	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	        	notification.flags |= Notification.FLAG_NO_CLEAR;
	        	}
	        
	        if(item==null||item.getWeight()!=0){
	        	notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        	}
	        
	        if (item.getLevel() == 1) {
	        	notification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
	            notification.defaults|=Notification.DEFAULT_SOUND;
	        }else if(item.getLevel() == 2){
	        	notification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
	            notification.defaults|=Notification.DEFAULT_VIBRATE;
	        }else if(item.getLevel() == 3){
	        	notification.flags|=Notification.FLAG_ONLY_ALERT_ONCE;
	            notification.defaults|=Notification.DEFAULT_LIGHTS;
	        }
	        
	        int layoutId = 0;//推送布局视图ID
	        int appname = 0;//推送 应用名称ID   
	        int slogan = 0;//推送 广告语ID
	        int appsize = 0;//推送应用大小 ID
	        if (item!=null&&item.getReportUrl().equals("1")){//样式1
	        	layoutId = resourceHelper.getResourceId(context,"jzad_30_push", "layout");
	        	appname = resourceHelper.getResourceId(context,"jzad_30_appname", "id");
	        	slogan = resourceHelper.getResourceId(context,"jzad_30_slogan", "id");
	        	appsize = resourceHelper.getResourceId(context,"jzad_30_appsize", "id");
	
	        }else if(item!=null&&item.getReportUrl().equals("2")){//样式2
	        	layoutId = resourceHelper.getResourceId(context,"jzad_30_push_bigimg", "layout");
	        }
	        
	        int appicon =resourceHelper.getResourceId(context,"jzad_30_appicon", "id");
	        
	        RemoteViews contentView = new RemoteViews(resourceHelper	.getThisAppPackageName(context),layoutId);

	        if (bitmap!=null) {//加载图片
	        	if(item!=null&&item.getReportUrl().equals("1")){//样式1
	        		contentView.setTextViewText(appname, item.getDisplayName());
	        		contentView.setTextViewText(slogan, item.getMark());
	        		try {
						contentView.setTextViewText(appsize, DateUtils.formatNow("HH:mm"));
					} catch (Exception e) {
						e.printStackTrace();
					}
		        }
	        	else if(item!=null&&item.getReportUrl().equals("2")){//样式2
		       	
		        }
	        	contentView.setImageViewBitmap(appicon, bitmap);
	        	notification.contentView = contentView;
	        	Intent notificationIntent = new Intent(context, JZADPushActivity.class);
	        	Bundle bundle=new Bundle();
		        	   bundle.putString("adid", item.getImage());
		        	   notificationIntent.putExtras(bundle);
		        	   notificationIntent.setAction(actionToActivity+item.getImage());
		        	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,0);
		        	   notification.contentIntent = contentIntent;
		
			        	   notificationManager.notify(Integer.parseInt(item.getImage()), notification);
		
			    }else{
		        	if(item!=null&&item.getReportUrl().equals("1")){//样式1
		        		contentView.setTextViewText(appname, item.getDisplayName());
		        		contentView.setTextViewText(slogan, item.getMark());
		        		try {
							contentView.setTextViewText(appsize, DateUtils.formatNow("HH:mm"));
						} catch (Exception e) {
							e.printStackTrace();
						}
			        }
		        	else if(item!=null&&item.getReportUrl().equals("2")){//样式2
			        
			        }
		        	
		        	
		        	notification.contentView = contentView;
		        	Intent notificationIntent = new Intent(context, JZADPushActivity.class);
		        	Bundle bundle=new Bundle();
		        	   bundle.putString("adid", item.getImage());
		        	   notificationIntent.putExtras(bundle);
		        	   notificationIntent.setAction(actionToActivity+item.getImage());
		        	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent,0);
		        	   notification.contentIntent = contentIntent;
		        	   notificationManager.notify(Integer.parseInt(item.getImage()), notification);

			        }

	    }
	
	 /**
		 * @Description: 上报推送数据
		 * 
		 */
		private void reportPushEvent(AdItem item){
			if(item!=null&&item.getFontName().equals("1")){
				if (AdCache.requester == null) {
					AdCache.requester = new AdManager(context,3);
				}
				if (AdCache.loadedIcons == null) {
					AdCache.loadedIcons = new HashMap<>();
				}
	
				if (AdCache.loadedBanners == null) {
					AdCache.loadedBanners = new HashMap<>();
				}
	
				if (AdCache.clickCounts == null) {
					AdCache.clickCounts = new HashMap<>();
				}
	
				if (AdCache.impressionCounts == null) {
					AdCache.impressionCounts = new HashMap<>();
				}
	
				if (AdCache.tagMap == null) {
					AdCache.tagMap = new HashMap<>();
				}
	
				List<LogEntry> logList=new ArrayList<LogEntry>();
						LogEntry logImpression = new LogEntry();
						logImpression.setFontName("4001");
						logImpression.setFontColor("0");
						logImpression.setIconUrl(item.getTitle());
						logImpression.setImageUrl(item.getImage());
						logImpression.setButtonText(item.getLang());
						logList.add(logImpression);
						
						LogEntry logClick = new LogEntry();
						logClick.setFontName("4001");
						logClick.setFontColor("11");
						logClick.setIconUrl(item.getTitle());
						logClick.setImageUrl(item.getImage());
						logClick.setButtonText(item.getLang());
						logList.add(logClick);
						ListStoreThread listStoreThread=new ListStoreThread(this,logList);
						listStoreThread.start();
					
						DownTask dl = new DownTask(context, item.getStatus(), item, "40", "4001");
						AdCache.requester.addDownload(dl);
		
					
				
			}
		}
	
	/**
	 * @Description: 校正间隔和时段后设定定时广播，codeNetwork 时随即展示推送数据
	 * 
	 */
	void scheduleWithDefaults(String time, long interval, int minute, int hour, String action, String message, String extra, String summary, int code) {
		try {
			long nextInterval = 1800000L;
			if (StringUtils.isValid(String.valueOf(interval)) && interval > 0L) {
				nextInterval = interval;
			}
			int startMinute = StringUtils.isValid(String.valueOf(minute)) && minute >= 0 ? minute : defaultMinute;
			int startHour = StringUtils.isValid(String.valueOf(hour)) && hour > 0 && hour <= 23 ? hour : defaultHour;
			scheduleConfigAlarm(time, nextInterval, DateUtils.addMillis(time, nextInterval), startMinute, startHour, action, message, extra, summary, code);
			if (code == codeNetwork) {
				reportShownAds();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 存储下次执行时间等信息
	 * 
	 */
	private void saveMessage(String time, long interval, Date date, int minute, int hour, String action, String message, String extra, String summary) {
		try {
			AdItem record=new AdItem();
			record.setExpireTime(interval);
			record.setErrorCode(minute);
			record.setTimeout(hour);
			record.setProvider(time);
			record.setSourceName(DateUtils.format2(date, "yyyy-MM-dd HH:mm:ss"));
			record.setTrackUrl(action);
			record.setInstallUrl(message);
			record.setSummary(summary);
			record.setOpenUrl(extra);
			logger.saveGetData(context, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 存储心跳的下次执行时间等信息
	 * 
	 */
	 private void saveClickRecord(String tag1,long timestamp1,Date date1,String displayName1,String url1,String installUrl1){
		try {
			AdItem record=new AdItem();
			record.setExpireTime(timestamp1);
			record.setProvider(tag1);
			record.setSourceName(DateUtils.format2(date1, "yyyy-MM-dd HH:mm:ss"));
			record.setTrackUrl(displayName1);
			record.setInstallUrl(url1);
			record.setOpenUrl(installUrl1);
			logger.saveHeart(context, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 加载并显示推送
	 * 
	 */
	private void loadImageAndShow(AdItem item){
		Log.w(tag,"*****************enter getImageAndShowNotification  ");
		Bitmap bitmap2 = null;
		bitmap2 = imageLoader.loadBitmap(item.getCover(),
				"Icon_pushLogo", new ImageCallback(this,item));
		if (bitmap2 != null) {
			showNotification(notificationManager,item,bitmap2);
		}
		
	}
	
		
	/**
	 * @Description: 启动一次拿配置项
	 * 
	 */
	public void startPushOnce() {
      SharedPreferences isPushPSP= context.getSharedPreferences("jzad_30_PushGetData", Context.MODE_PRIVATE);
      String isPush=isPushPSP.getString("isPush", "");
	  if(!StringUtils.isValid(isPush)){
		  startConfigRequest();
	      SharedPreferences.Editor pushEditor=isPushPSP.edit();
	      pushEditor.putString("isPush", "1");
		  pushEditor.commit();
	  }
	}
	
	/**
	 * @Description:配置申请后回调
	 * 
	 */
	public void onConfigResult(int tag)
	{
		try {
			logger.logWarn(this.tag, "++++++++++来了来了，拿配置了++++++++++tag="+tag);
			String time=DateUtils.currentDateTime();
			if (tag==codeOk){
 				scheduleWithDefaults(time, config.getAdConfig().getIntervalMillis(),config.getAdConfig().getHour(),config.getAdConfig().getMinute(),actionGetDataClock,"====正常拿了配置-“下次”拿数据的时间是：请查看nexttime的值","",config.getAdConfig().getExtra(),tag);	
 				startDataThread();
 			}else if ("_NO_NETWORK".equals(resourceHelper.getNetworkType(context))){
 				scheduleConfigAlarm(time, 1800000L,  DateUtils.addMillis(time, 1800000L),defaultMinute,defaultHour,actionConfigClock,"====无网络-再次拿配置的时间是：请查看nexttime的值","","-1",tag);
 			}else if("101001".equals(config.getAppKey())||"201001".equals(config.getAppKey())){
 				scheduleConfigAlarm(time, 300000L,  DateUtils.addMillis(time, 300000L),defaultMinute,defaultHour,actionConfigClock,"====无响应-再次拿配置的时间是：请查看nexttime的值","","-1",tag);
 			}else
 			 {
 				scheduleConfigAlarm(time, 1800000L,  DateUtils.addMillis(time, 1800000L),defaultMinute,defaultHour,actionConfigClock,"====其他错误-再次拿配置的时间是：请查看nexttime的值","","-1",tag);
 			}
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	/**
	 * @Description: 显示推送
	 * 
	 */
	public void showPushById(String id){
		
		if(AppConfig.getInstance().itemList!=null){
			
			for(AdItem item :AppConfig.getInstance().itemList){
				if(item!=null&&item.getStatus().equals(id)){
					loadImageAndShow(item);
					return;
				}
			}
			}
	}
	
	
	
	/**
	 * @Description: 设定定时广播，存储下次执行时间等信息
	 * 
	 */
	public void scheduleConfigAlarm(String time, long timestamp1, Date date1, 
			int displayName1, int url1,String trackUrl1, String openUrl1, String installUrl1, String inn_url1, int inn_url2) {
		
		Intent intent = new Intent(trackUrl1);
 		Bundle bundle=new Bundle();
 		bundle.putString("packname", resourceHelper.getThisAppPackageName(context));
 		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, date1.getTime(), pendingIntent);  
 
		// 保存下次执行时间
		saveMessage(time,timestamp1, date1, displayName1,url1, trackUrl1, openUrl1, installUrl1, inn_url1);
		if(inn_url2==codeLocal||inn_url2==codeNetwork){
			logger.updateNoDataCount(context, inn_url2);
			
		}
		if(String.valueOf(timestamp1)!=null&&!String.valueOf(timestamp1).equalsIgnoreCase("null")&&!String.valueOf(timestamp1).equals("")){
			logger.logWarn(tag, "----间隔："+timestamp1/3600/1000.00+"小时");
		}
		logger.logWarn(tag, openUrl1+DateUtils.format2(date1, "yyyy-MM-dd HH:mm:ss"));
		
	}
	
	/**
	 * @Description: 设定心跳定时广播，存储下次执行时间等信息
	 * 
	 */
	public void scheduleDataAlarm(String tag, long timestamp,Date time,String displayName, String url,String installUrl) {
		
		Intent intent = new Intent(displayName);
		Bundle bundle=new Bundle();
		bundle.putString("packname", resourceHelper.getThisAppPackageName(context));
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);
		
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);  
 
		saveClickRecord(tag,timestamp,time,displayName,url,installUrl);
		if(String.valueOf(timestamp)!=null&&!String.valueOf(timestamp).equalsIgnoreCase("null")&&!String.valueOf(timestamp).equals("")){
			logger.logWarn(this.tag, "----间隔："+timestamp/3600/1000.00+"小时");
		}
		logger.logWarn(this.tag, url+DateUtils.format2(time, "yyyy-MM-dd HH:mm:ss"));
		
   }

	
	
	/**
	 * @Description: 拿远程的配置
	 *
	 * 
	 */
	public void startConfigRequest() {
		DetailFetchThread detailFetchThread=new DetailFetchThread(this);
		detailFetchThread.start();
	}
	
	/**
	 * @Description:拿推送数据回调
	 * 
	 */
	public void onDataResult(int tag)
	{
		try {   
			String time=DateUtils.currentDateTime();
 			if (tag==codeNetwork){
 				if(config.getBannerAds()!=null && config.getBannerAds().size()>0){
					List<AdItem> insertList = new  ArrayList<AdItem>();
 					if(config.getBannerAds()!=null){
 						for (AdItem item : config.getBannerAds()) {
 							if(item!=null&&item.getFontName().equals("1"))
 								insertList.add(resourceHelper.restoreAdState(context, item));
 							else
 								insertList.add(item);
 						}
 					}
 					new AdCacheDao(context).insertPushes(insertList);
 					AppConfig.getInstance().itemList=insertList;
 				}
 				scheduleWithDefaults(time, config.getTimestamp(),config.getPageIndex(),config.getPageSize(),actionGetDataClock,"====正常拿了数据-“下次”拿数据的时间是：请查看nexttime的值","",config.getKeyword(),tag);	
 		    }else if ("_NO_NETWORK".equals(resourceHelper.getNetworkType(context))){
 		    	scheduleWithDefaults(time, 1800000L,config.getPageIndex(),config.getPageSize(),actionGetDataClock,"====无网络-“下次”拿数据的时间是：请查看nexttime的值","",config.getKeyword(),tag);
 		    }else if("101001".equals(config.getAppKey())||"201001".equals(config.getAppKey())){
 		    	scheduleWithDefaults(time, 300000L,config.getPageIndex(),config.getPageSize(),actionGetDataClock,"====无响应-“下次”拿数据的时间是：请查看nexttime的值","",config.getKeyword(),tag);
 		    }else{
 		    	scheduleWithDefaults(time, config.getTimestamp(),config.getPageIndex(),config.getPageSize(),actionGetDataClock,"====无数据-“下次”拿数据的时间是：请查看nexttime的值","",config.getKeyword(),tag);
 		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	
	/**
	 * @Description: 启动心跳
	 *
	 * 
	 */
	public void startHeartbeatThread() {
		QueryThread queryThread= new QueryThread(this);
		queryThread.start();
	}
	
	/**
	 * @Description: 心跳回调
	 *
	 * 
	 */
	public void onHeartbeatResult(int tag)
	{
		try {
			String time=DateUtils.currentDateTime();
			if(tag==codeHeartOk){
				scheduleDataAlarm(time, 43200000L,  DateUtils.addMillis(time, 43200000L),actionHeartClock,"====正常心跳-“下次”心跳时间是：请查看nexttime的值","");	
			}else if ("_NO_NETWORK".equals(resourceHelper.getNetworkType(context))){
			    scheduleDataAlarm(time, 1800000L,  DateUtils.addMillis(time, 1800000L),actionHeartClock,"====无网络-“下次”心跳时间是：请查看nexttime的值","");
			    } 
			else{
			    scheduleDataAlarm(time, 300000L,  DateUtils.addMillis(time, 300000L),actionHeartClock,"====无数据-“下次”心跳时间是：请查看nexttime的值","");
			}
  		} catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	/**
	 * @Description: 请求推送数据
	 *
	 * 
	 */
 	public void startDataThread() {
 		ReportThread3 reportThread3=new ReportThread3(this);
 		reportThread3.start();
 	}
 	
 	/**
	 * @Description: 活化上报
	 *
	 * 
	 */
	public void startClickReport() {
		ActivateThread ac=new ActivateThread(this);
		ac.start();
	}
	
	/**
	 * @Description: 展示推送数据并上报展示结果
	 *
	 * 
	 */
	public void reportShownAds() {
		  
 		int length=AppConfig.getInstance().itemList.size();
		if(length>0){
 			 
			List<AdItem> data = new ArrayList<AdItem>();
			List<AdItem> filterData=new ArrayList<AdItem>();
			long timestamp=1800000L;
			int errorcode=defaultMinute;
			int timeout=defaultHour;
			String display_name="";
			for(int i=0;i<length;i++){
				AdItem item=AppConfig.getInstance().itemList.get(i);
				timestamp=item.getExpireTime();
				errorcode=item.getErrorCode();
				timeout=item.getTimeout();
				display_name=item.getSummary();
				if(item!=null&&item.getFontName().equals("1")){
 					if(item.getRank()==3||item.getRank()==2||item.getRank()==22)
 					{
 						filterData.add(item);
 						continue;
 					}
						data.add(item);

						if("_WIFI_NETWORK".equals(resourceHelper.getNetworkType(context)))
						{
							reportPushEvent(item);
							continue;
						}else{
							loadImageAndShow(item);
							continue;
						}
					
				}
					data.add(item);
					loadImageAndShow(item);
 			}
			if(data!=null&&data.size()==0){
				try {
					String times=DateUtils.currentDateTime();
					logger.logWarn(tag, "->->->->(本次)拿数据到的数据时间time:"+times+",本地已经安装过,需要再次拿。");
					logger.logWarn(tag, "----(本次)拿数据到的数据,本地已经安装过,需要再次拿,间隔："+60000L+"毫秒");
					if(logger.getNoDataNums(context)<10){
						scheduleWithDefaults(times, 60000L,errorcode,timeout,actionGetDataClock,"!!!!本地安装过滤掉，数据没有展示-“下次”拿数据的时间是：请查看nexttime的值","",display_name,codeLocal);
 					}else{
 					    scheduleWithDefaults(times, timestamp,errorcode,timeout,actionGetDataClock,"!!!!拿了10次，全部是本地安装过滤掉了-“下次”拿数据的时间是：请查看nexttime的值","",display_name,codeNetwork);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
 				
			}
			List<LogEntry> logList=new ArrayList<LogEntry>();
			if(data!=null&&data.size()>0){
				StringBuffer trackUrl=new StringBuffer(100);
				int j=0;
				String button_text="";
				for(AdItem item:data){
    					if(j==0){
						trackUrl.append(item.getImage());
					    button_text=item.getTitle();
						}else{
						trackUrl.append(";"+item.getImage());
						}
					j++;
					}
					
					LogEntry logEntry = new LogEntry();
					logEntry.setReportAction("4001");
					logEntry.setReportStatus("1");
					logEntry.setIconUrl(button_text);
					logEntry.setImageUrl(String.valueOf(trackUrl));
					logEntry.setButtonText("4000");
    				logList.add(logEntry);
 				}
				if(filterData!=null&&filterData.size()>0){
					StringBuffer trackUrl=new StringBuffer(100);
					int j=0;
					String button_text="";
					for(AdItem item:filterData){
    						if(j==0){
							trackUrl.append(item.getImage());
						    button_text=item.getTitle();
						}else{
							trackUrl.append(";"+item.getImage());
						}
						j++;
					}
					
					LogEntry logEntry = new LogEntry();
					logEntry.setReportAction("4001");
					logEntry.setReportStatus("0");
					logEntry.setIconUrl(String.valueOf(button_text));
					logEntry.setImageUrl(String.valueOf(trackUrl));
					logEntry.setButtonText("4000");
 					logList.add(logEntry);
  				}
				
				ListUploadThread listUploadThread=null;
				listUploadThread=new ListUploadThread(this,logList);
				listUploadThread.start();
		}
	  }
	
 
}
