package com.quadalor.base;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalmero.DfineAction;

/**
 * The application object: keeps the screens that registered with addActivity so that exit() can
 * close them all, and writes the DfineAction brand values into the prefs the code reads them from,
 * and at the first start the install date.
 */
public class KcApplication extends Application {

	private static KcApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();
	/** set by exit(): the core service ends the process once it has sent the usage counts */
	public boolean exiting = false;

	public static KcApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		KcUserConfig.setData(this, "DfineKey", DfineAction.key);
		KcUserConfig.setData(this, "DfineBrandid", DfineAction.brandid);
		KcUserConfig.setData(this, "DfineV", DfineAction.v);
		KcUserConfig.setData(this, "DfinePv", DfineAction.pv);
		KcUserConfig.setData(this, "DfineGoMainAction", DfineAction.goMainAction);
		KcUserConfig.setData(this, "DfineDefaultResult", DfineAction.defaultResult);
		KcUserConfig.setData(this, "regsendmoney", DfineAction.ACTION_REGSENDMONEY);
		if (KcUserConfig.getDataString(this, KcUserConfig.JKey_InstallTime).length() == 0) {// 首次启动：安装时间
			KcUserConfig.setData(this, KcUserConfig.JKey_InstallTime, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		// Nobody calls a remove: a destroyed screen leaves the list here, so the size counts live screens only.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public int getActivitySize() {
		return activityList.size();
	}

	/**
	 * Closes every registered screen and the core service. Every exit also posts the usage counts
	 * (KcUtil.PostCountAction): the process ends once that request is done (KcCoreService).
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
		stopService(new android.content.Intent(this, KcCoreService.class));
		exiting = true;
	}
}
