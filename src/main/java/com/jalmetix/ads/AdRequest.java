/*
 * Carries one request or result: device and session strings, paging values, a single config item
 * and sixteen lists of AdItem. A second accessor set renames several of those fields, so
 * getItemList and getBannerAds return the same list object. clearLists empties most lists in place
 * but keeps the references, so any other holder of one of those lists sees it empty afterwards.
 * The six log lists are separate storage that clearLists does not touch.
 */
package com.jalmetix.ads;

import java.util.List;

public class AdRequest {
	private String sessionId;
	private String sourceUrl;
	private String userAgent;
	private String appKey;
	private String channelId;
	private String packageName;
	private String osVersion;
	private String deviceModel;
	private String deviceId;
	private String tagLine;
	private String keyword;
	private long timestamp;
	private AdItem adConfig;
	private List<AdItem> bannerAds;
	private List<AdItem> interstitialAds;
	private List<AdItem> videoAds;
	private List<AdItem> nativeAds;
	private List<AdItem> splashAds;
	private List<AdItem> iconAds;
	private List<AdItem> wallAds;
	private List<AdItem> feedAds;
	private List<AdItem> popupAds;
	private List<AdItem> gridAds;
	private List<AdItem> rewardAds;
	private List<AdItem> exitAds;
	private List<AdItem> hiddenAds;
	private List<AdItem> blockedAds;
	private List<AdItem> offerAds;
	private List<AdItem> recommendAds;
	private int pageIndex;
	private int pageSize;
	
	/**
	 * keyword starts empty rather than null, pageIndex at 0 and pageSize at 23. All lists and
	 * adConfig stay null until set, so callers of the list getters must handle null.
	 */
	public AdRequest() {
		this.keyword = "";
		this.pageIndex = 0;
		this.pageSize = 23;
	}
	
	/**
	 * Empties the fourteen ad lists other than offerAds and recommendAds and skips any that are
	 * still null; the list objects are kept, not replaced. Because of the aliases, this also
	 * empties what getItemList, getBanners, getRecomApps, getConcerns and getComments return, plus
	 * the list given to setMenus. A list passed in by reference is cleared for its original owner
	 * too, and an unmodifiable list throws UnsupportedOperationException.
	 */
	public void clearLists() {
		if (this.bannerAds != null) {
			this.bannerAds.clear();
		}
		if (this.interstitialAds != null) {
			this.interstitialAds.clear();
		}
		if (this.videoAds != null) {
			this.videoAds.clear();
		}
		if (this.nativeAds != null) {
			this.nativeAds.clear();
		}
		if (this.splashAds != null) {
			this.splashAds.clear();
		}
		if (this.iconAds != null) {
			this.iconAds.clear();
		}
		if (this.wallAds != null) {
			this.wallAds.clear();
		}
		if (this.feedAds != null) {
			this.feedAds.clear();
		}
		if (this.popupAds != null) {
			this.popupAds.clear();
		}
		if (this.gridAds != null) {
			this.gridAds.clear();
		}
		if (this.rewardAds != null) {
			this.rewardAds.clear();
		}
		if (this.exitAds != null) {
			this.exitAds.clear();
		}
		if (this.hiddenAds != null) {
			this.hiddenAds.clear();
		}
		if (this.blockedAds != null) {
			this.blockedAds.clear();
		}
	}

	public void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public void setAdConfig(final AdItem offerAd) {
		this.adConfig = offerAd;
	}

	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	public void setOfferAds(final List<AdItem> offerAds) {
		this.offerAds = offerAds;
	}

	public List<AdItem> getOfferAds() {
		return this.offerAds;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public void setRecommendAds(final List<AdItem> recommendAds) {
		this.recommendAds = recommendAds;
	}

	public List<AdItem> getRecommendAds() {
		return this.recommendAds;
	}

	public void setSourceUrl(final String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setInterstitialAds(final List<AdItem> interstitialAds) {
		this.interstitialAds = interstitialAds;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(final String keyword) {
		this.keyword = keyword;
	}

	public void setBannerAds(final List<AdItem> bannerAds) {
		this.bannerAds = bannerAds;
	}

	public List<AdItem> getInterstitialAds() {
		return this.interstitialAds;
	}

	public void setAppKey(final String appKey) {
		this.appKey = appKey;
	}

	public void setVideoAds(final List<AdItem> videoAds) {
		this.videoAds = videoAds;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public void setSplashAds(final List<AdItem> splashAds) {
		this.splashAds = splashAds;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	public void setNativeAds(final List<AdItem> nativeAds) {
		this.nativeAds = nativeAds;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIconAds(final List<AdItem> iconAds) {
		this.iconAds = iconAds;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setDeviceModel(final String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setFeedAds(final List<AdItem> feedAds) {
		this.feedAds = feedAds;
	}

	public String getChannelId() {
		return this.channelId;
	}

	public void setOsVersion(final String osVersion) {
		this.osVersion = osVersion;
	}

	public void setGridAds(final List<AdItem> gridAds) {
		this.gridAds = gridAds;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public void setTagLine(final String tagLine) {
		this.tagLine = tagLine;
	}

	public void setExitAds(final List<AdItem> exitAds) {
		this.exitAds = exitAds;
	}

	public AdItem getAdConfig() {
		return this.adConfig;
	}

	public void setHiddenAds(final List<AdItem> hiddenAds) {
		this.hiddenAds = hiddenAds;
	}

	public List<AdItem> getBannerAds() {
		return this.bannerAds;
	}

	public void setWallAds(final List<AdItem> wallAds) {
		this.wallAds = wallAds;
	}

	public List<AdItem> getVideoAds() {
		return this.videoAds;
	}

	public List<AdItem> getSplashAds() {
		return this.splashAds;
	}

	public List<AdItem> getNativeAds() {
		return this.nativeAds;
	}

	public List<AdItem> getIconAds() {
		return this.iconAds;
	}

	public String getTagLine() {
		return this.tagLine;
	}

	public List<AdItem> getFeedAds() {
		return this.feedAds;
	}

	public List<AdItem> getGridAds() {
		return this.gridAds;
	}

	public List<AdItem> getExitAds() {
		return this.exitAds;
	}

	public List<AdItem> getWallAds() {
		return this.wallAds;
	}

	// Names the cache (AdStatReporter) and the pages use for the fields above; the pending logs have lists of their own.
	private List<LogEntry> clickLogs, downloadClickLogs, showLogs, downloadShowLogs, shareLogs, userOperLogs;

	/**
	 * detail is adConfig, so setDetail and setAdConfig replace each other and getAdConfig returns
	 * the detail item.
	 */
	public AdItem getDetail() { return this.adConfig; }
	public void setDetail(final AdItem v) { this.adConfig = v; }
	public List<AdItem> getRecomApps() { return this.videoAds; }
	public void setRecomApps(final List<AdItem> v) { this.videoAds = v; }
	public List<AdItem> getConcerns() { return this.splashAds; }
	public void setConcerns(final List<AdItem> v) { this.splashAds = v; }
	public List<AdItem> getComments() { return this.wallAds; }
	public void setComments(final List<AdItem> v) { this.wallAds = v; }
	/**
	 * Menus are stored in iconAds and read back with getIconAds.
	 */
	public void setMenus(final List<AdItem> v) { this.iconAds = v; }
	public List<AdItem> getBanners() { return this.nativeAds; }
	public void setBanners(final List<AdItem> v) { this.nativeAds = v; }
	public List<AdItem> getItemList() { return this.bannerAds; }
	public void setItemList(final List<AdItem> v) { this.bannerAds = v; }
	/**
	 * resultCode is the appKey field, which getSummary also returns, so setting a result code
	 * overwrites the app key.
	 */
	public String getResultCode() { return this.appKey; }
	public void setResultCode(final String v) { this.appKey = v; }
	/**
	 * The result message shares storage with packageName, so setPackageName and setResultMessage
	 * overwrite each other.
	 */
	public void setResultMessage(final String v) { this.packageName = v; }
	/**
	 * Each log list has its own field; setting one changes no ad list, and clearLists leaves it as
	 * it is.
	 */
	public void setClickLogs(final List<LogEntry> v) { this.clickLogs = v; }
	public void setDownloadClickLogs(final List<LogEntry> v) { this.downloadClickLogs = v; }
	public void setShowLogs(final List<LogEntry> v) { this.showLogs = v; }
	public void setDownloadShowLogs(final List<LogEntry> v) { this.downloadShowLogs = v; }
	public void setShareLogs(final List<LogEntry> v) { this.shareLogs = v; }
	public void setUserOperLogs(final List<LogEntry> v) { this.userOperLogs = v; }
	public String getSummary() { return this.appKey; }
}
