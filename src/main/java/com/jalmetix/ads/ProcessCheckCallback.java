/*
 * Handles each TimerManager tick for an installed-APK watch by scanning running processes for the
 * task's package name, ignoring case. On a match it cancels the stored push's notification,
 * deletes that push and sends one log entry on a StatSendThread. Otherwise it decrements the
 * remaining count and schedules a new TimerManager while any remain, then kills the current timer.
 */
package com.jalmetix.ads;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ProcessCheckCallback implements TimerCallback
{
	final TimerManager manager;


	ProcessCheckCallback(TimerManager manager)
	{
	    this.manager = manager;
	}

	public void onTimer(String timerId, Object obj) 
	{
		DownTask task = (DownTask)obj;
		if (task != null)
		{
			Context context = task.getContext();
			// packageName must be non-null, since equalsIgnoreCase is called on it for every
			// process.
			String packageName = task.getPackageName();
			int remainCount = task.getRemainingCount();

			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningAppProcesses may return null, which is treated like an empty list.
			List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
			boolean hasRunning = false;
			if(pids != null && pids.size() > 0) 
			{
				for(ActivityManager.RunningAppProcessInfo appInfo : pids) 
				{
					// The loop breaks at the first matching process, so at most one log entry is
					// sent per tick.
					if(packageName.equalsIgnoreCase(appInfo.processName)) 
					{    
						hasRunning = true;
						
						AdStatReporter db = new AdStatReporter(context);
						HashMap push = db.getDownInfoByPackage(packageName);
						List logs = new ArrayList();
						if(!push.isEmpty())
						{
							// 取消通知栏消息！
							NotificationManager mNotifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							String adid = (String) push.get("adid");
							// adid serves both as the notification id, parsed as an int, and as
							// the key given to deletePushes.
							if(StringUtils.isValid(adid)) 
								mNotifyManager.cancel(Integer.parseInt(adid));
							db.deletePushes(adid);//取消后再删除数据库Push缓存
							
							LogEntry logEntry = new LogEntry();
							logEntry.setFontName(task.getActionCode());
							logEntry.setFontColor("3");
							logEntry.setIconUrl((String)push.get("reqid"));
							logEntry.setImageUrl((String)push.get("adid"));
							logEntry.setButtonText((String)push.get("menuid"));
							logEntry.setTitle((String)push.get("p_recomid"));
							logEntry.setSubtitle((String)push.get("keyid"));
							logs.add(logEntry);
						}
						if(logs != null && logs.size() >0)
						{
							new StatSendThread(ProcessCheckCallback.this, context, logs).start();
						}
						break;
					}
				}
			}
			if(!hasRunning) 
			{
				// 重新启动检查定时器
				task.setRemainingCount(remainCount - 1);
				// A remaining count of 1 on entry drops to 0, so no new timer is set and the watch
				// ends; each new check uses a fresh TimerManager with its own TimerThread.
				if(task.getRemainingCount() != 0)
				{
					TimerManager newTimer = new TimerManager(context);
					newTimer.setTimer(task, 5000);
				}
				
				// The current timer is killed only on the no-match path.
				manager.killTimer(timerId);
			}
		}
	}
}
