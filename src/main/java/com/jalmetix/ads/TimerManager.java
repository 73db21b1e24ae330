/*
 * Each instance creates its own TimerThread for watching whether an installed APK is opened, plus
 * a ProcessCheckCallback bound to it. setTimer registers a task and returns its id; killTimer
 * stops it by id.
 */
package com.jalmetix.ads;

import android.content.Context;

public class TimerManager
{
	
	ResourceFinder helper = new ResourceFinder();
	private String tag = "TimeTask";
	/**
	 * Built at field initialisation, before the constructor logs its name.
	 */
	private TimerThread timer = new TimerThread("--\u76d1\u63a7apk\u6253\u5f00\u7ebf\u7a0b--", 1);
	private ProcessCheckCallback callback;

	/** 创建监控Apk是否打开的定时器
	 * @param context 当前上下文环境
	 */
	public TimerManager(Context context)
	{
		helper.trackLaunch(tag, timer.getName()+"已经启动");
		callback = new ProcessCheckCallback(this);
	}
	
	/** 设置定时器并返回定时器ID
	 * @param obj 定时器回调时传回的对象
	 * @param timerGap 间隔时间
	 * @return 定时器ID
	 */
	public String setTimer(Object obj, int timerGap)
	{
		String resultId = timer.setTimer(timerGap, 1, obj, callback);
		helper.trackLaunch(tag,"setTimer[obj:"+obj+",time:"+timerGap+",id:"+resultId+"]");
		return resultId;
	}
	
	/** 销毁定时器
	 * @param timerId 定时器ID 
	 */
	public void killTimer(String timerId)
	{
		helper.trackLaunch(tag,"killTimer[Id:"+timerId+"]");
		timer.killTimer(timerId);
	}
}
