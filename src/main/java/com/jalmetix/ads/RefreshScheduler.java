/*
 * Gives each carousel its own TimerThread, named from a fixed prefix plus the uuid, and a
 * GalleryTimerCallback that advances it on each tick. setTimer registers the RefreshTimer and
 * records the returned id on it and in AdCache.impressionCounts. The stop, flush and onComplete
 * aliases all kill by id.
 */
package com.jalmetix.ads;

import android.content.Context;

public class RefreshScheduler 
{
	private String tag = "TimeTaskLB";
	private ResourceFinder helper = new ResourceFinder();
	private TimerThread timer;
	private GalleryTimerCallback callback;
	
	
	public RefreshScheduler(Context context, String uuid)
	{
		timer = new TimerThread("--\u5546\u57ce\u6a2a\u5e45\u7684\u8f6e\u64ad\u7ebf\u7a0b--"+uuid, 1);
		helper.trackLaunch(tag, timer.getName()+"已经启动");
		callback = new GalleryTimerCallback(this);
	}
	
	/** 设置定时器并返回定时器ID
	 * @param obj 轮播对象
	 * @param timerGap 间隔时间
	 * @return 定时器ID
	 */
	public String setTimer(Object obj, int timerGap)
	{
		// Passes -1 as the second argument, where TimerManager passes 1.
		String resultId = timer.setTimer(timerGap, -1, obj, callback);
		helper.trackLaunch(tag,"setTimer[id:"+resultId+",obj:"+obj+",time:"+timerGap+"]");
		((RefreshTimer)obj).setTimerId(resultId);
		AdCache.impressionCounts.put(resultId, (RefreshTimer)obj);
		return resultId;
	}
	
	/** 销毁定时器
	 * @param timerId 定时器ID 
	 */
	public void killTimer(String timerId)
	{
		helper.trackLaunch(tag,"killTimer[Id:"+timerId+"]");
		// The AdCache.impressionCounts entry for this id is left in place.
		timer.killTimer(timerId);
	}

	/** 销毁定时器: the names the pause check, the touch flush and the gallery fling use */
	public void stop(String timerId) { killTimer(timerId); }
	public void flush(String timerId) { killTimer(timerId); }
	public void onComplete(String timerId) { killTimer(timerId); }
}
