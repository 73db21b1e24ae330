package com.jalmetix.ads;

import java.util.List;

/**
 * Request parameters plus the ad lists that go with it.
 */
public class AdRequest {
	/**
	 * Every list field is null until its setter runs, so getters can return null.
	 */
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
	private List bannerAds;
	private List interstitialAds;
	private List videoAds;
	private List nativeAds;
	private List splashAds;
	private List iconAds;
	private List wallAds;
	private List feedAds;
	private List popupAds;
	private List gridAds;
	private List rewardAds;
	private List exitAds;
	private List hiddenAds;
	private List blockedAds;
	private List offerAds;
	private List recommendAds;
	private int pageIndex;
	private int pageSize;
	
	/**
	 * Starts at page 0 with 23 items per page and an empty keyword.
	 */
	public AdRequest() {
		this.keyword = "";
		this.pageIndex = 0;
		this.pageSize = 23;
	}
	
	/**
	 * Empties each list in place and skips null ones. The setters keep the caller's reference, so
	 * the caller's lists are emptied too. offerAds and recommendAds are left untouched.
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

	/**
	 * No range check; any int is stored as given.
	 */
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

	public void setOfferAds(final List offerAds) {
		this.offerAds = offerAds;
	}

	public List getOfferAds() {
		return this.offerAds;
	}

	/**
	 * Replaces the default of 23; the value is stored unchecked, including 0 or negatives.
	 */
	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public void setRecommendAds(final List recommendAds) {
		this.recommendAds = recommendAds;
	}

	public List getRecommendAds() {
		return this.recommendAds;
	}

	public void setSourceUrl(final String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setInterstitialAds(final List interstitialAds) {
		this.interstitialAds = interstitialAds;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(final String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Stores the given reference as it is; later changes through either reference are seen by
	 * both.
	 */
	public void setBannerAds(final List bannerAds) {
		this.bannerAds = bannerAds;
	}

	public List getInterstitialAds() {
		return this.interstitialAds;
	}

	public void setAppKey(final String appKey) {
		this.appKey = appKey;
	}

	public void setVideoAds(final List videoAds) {
		this.videoAds = videoAds;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public void setSplashAds(final List splashAds) {
		this.splashAds = splashAds;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	public void setNativeAds(final List nativeAds) {
		this.nativeAds = nativeAds;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIconAds(final List iconAds) {
		this.iconAds = iconAds;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setDeviceModel(final String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setFeedAds(final List feedAds) {
		this.feedAds = feedAds;
	}

	public String getChannelId() {
		return this.channelId;
	}

	public void setOsVersion(final String osVersion) {
		this.osVersion = osVersion;
	}

	public void setGridAds(final List gridAds) {
		this.gridAds = gridAds;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public void setTagLine(final String tagLine) {
		this.tagLine = tagLine;
	}

	public void setExitAds(final List exitAds) {
		this.exitAds = exitAds;
	}

	public AdItem getAdConfig() {
		return this.adConfig;
	}

	public void setHiddenAds(final List hiddenAds) {
		this.hiddenAds = hiddenAds;
	}

	public List getBannerAds() {
		return this.bannerAds;
	}

	public void setWallAds(final List wallAds) {
		this.wallAds = wallAds;
	}

	public List getVideoAds() {
		return this.videoAds;
	}

	public List getSplashAds() {
		return this.splashAds;
	}

	public List getNativeAds() {
		return this.nativeAds;
	}

	public List getIconAds() {
		return this.iconAds;
	}

	public String getTagLine() {
		return this.tagLine;
	}

	public List getFeedAds() {
		return this.feedAds;
	}

	public List getGridAds() {
		return this.gridAds;
	}

	public List getExitAds() {
		return this.exitAds;
	}

	public List getWallAds() {
		return this.wallAds;
	}
}
