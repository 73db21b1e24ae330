package com.jalmetix.ads;

import android.content.Context;

/**
 * One queued app download: the ad item, its download URL, the page it was started from and the
 * click type it reports with. The download runs while it is active; the retry count grows with each
 * failed block; the remaining count is used by the process check after the install.
 */
public class DownTask {
	private Context context;
	private String downUrl;
	private AdItem item;
	private String fromView;
	private String clickType;
	private boolean active = true;
	private int retryCount;
	private int remainingCount;

	public DownTask(Context context, String downUrl, AdItem item, String fromView, String clickType) {
		this.context = context;
		this.downUrl = downUrl;
		this.item = item;
		this.fromView = fromView;
		this.clickType = clickType;
	}

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }

	public String getDownloadUrl() { return downUrl; }
	public String getDownUrl() { return downUrl; }
	public String getUrl() { return downUrl; }
	public String getDownPath() { return downUrl; }

	public AdItem getItem() { return item; }
	public AdItem getAdItem() { return item; }

	public String getActionCode() { return clickType; }
	public String getClickType() { return clickType; }
	public void setSourceTag(String clickType) { this.clickType = clickType; }

	public String getRequestCode() { return fromView; }
	public String getFromView() { return fromView; }
	public void setChannel(String fromView) { this.fromView = fromView; }

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }

	public int getRetryCount() { return retryCount; }
	public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

	public String getPackageName() { return item == null ? null : item.getPkgName(); }
	public int getRemainingCount() { return remainingCount; }
	public void setRemainingCount(int remainingCount) { this.remainingCount = remainingCount; }
}
