/*
 * Holds one record as plain mutable fields with getters and setters. Most accessors after the
 * first group are second names for fields declared earlier, so a value written under one name
 * reads back under another. For example, setReqId("r1") makes getTitle() return "r1". Only eight
 * strings and one long in that later group have storage of their own. Some fields carry two
 * unrelated aliases, so writing through one alias overwrites the other; the field comments below
 * mark those cases.
 */
package com.jalmetix.ads;

public class AdItem {
	private String appName;
	private String appId;
	private String iconUrl;
	private double rating;
	private double price;
	private long startTime;
	private long expireTime;
	private String clickTracking;
	private String impressionUrl;
	/**
	 * Backs getClickUrl and also the keyId and menuParentId aliases, so the last of setClickUrl,
	 * setKeyId or setMenuParentId wins for all three readers.
	 */
	private String clickUrl;
	private String screenshotUrl;
	private String videoUrl;
	/**
	 * Written by setThumb and also by setAppVersion, which copies the version string here as well
	 * as into version.
	 */
	private String thumb;
	private String uuid;
	private int level;
	private int width;
	/**
	 * Read under four names: getPkgName, getAppPackageName, getPackageName and getRecomImageNum.
	 * Written by setPkgName, setAppPackageName and, for non-null values only, setRecomImageNum.
	 */
	private String pkgName;
	private int rank;
	private int height;
	private String provider;
	private String sourceName;
	private String reportUrl;
	private int priority;
	private int weight;
	private String title;
	private String tips;
	private String detail;
	private String summary;
	private String description;
	private String category;
	private String developer;
	/**
	 * Shared by the appVersion and star aliases, so setStar overwrites a version stored by
	 * setAppVersion. The copy that setAppVersion placed in thumb stays unchanged.
	 */
	private String version;
	private String size;
	private String downloadCount;
	private String updateTime;
	private String downloadUrl;
	private String buttonText;
	private String ctaText;
	private int count;
	private String model;
	private String image;
	private String link;
	private String cover;
	private String logo;
	private String ticket;
	private String mark;
	private String label;
	/**
	 * Holds the appLink alias too; getFilePath returns this same string, so there is no separate
	 * file path storage.
	 */
	private String status;
	private String flag;
	private String tagText;
	private String remark;
	private String source;
	private String lang;
	private String origin;
	private String sign;
	private String adId;
	private String type;
	private String name;
	private String note;
	private int errorCode;
	private int timeout;
	private String code;
	private String token;
	private String content;
	private String layoutMode;
	private String adFormat;
	private String landingUrl;
	private String trackUrl;
	private String installUrl;
	private String openUrl;
	
	{
		// Runs before the constructor body for every new item. Because of the aliases, a fresh
		// item reads getMenuId "0", getMenuType "list_single", getHour 0, getMinute 23, and
		// getServiceTime and getExtra "" without any setter call.
		this.lang = "0";
		this.layoutMode = "list_single";
		this.errorCode = 0;
		this.timeout = 23;
		this.summary = "";
	}
	
	/**
	 * Does nothing beyond the initializer block, so every other field starts as null, 0 or 0.0.
	 */
	public AdItem() {

	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setAppName(final String appName) {
		this.appName = appName;
	}

	public String getScreenshotUrl() {
		return this.screenshotUrl;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public String getLandingUrl() {
		return this.landingUrl;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDownloadUrl(final String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDeveloper() {
		return this.developer;
	}

	public void setButtonText(final String buttonText) {
		this.buttonText = buttonText;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setVideoUrl(final String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public double getRating() {
		return this.rating;
	}

	public void setTicket(final String ticket) {
		this.ticket = ticket;
	}

	public double getPrice() {
		return this.price;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setImage(final String image) {
		this.image = image;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setLink(final String link) {
		this.link = link;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	public void setCover(final String cover) {
		this.cover = cover;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public String getTicket() {
		return this.ticket;
	}

	public void setMark(final String mark) {
		this.mark = mark;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public String getImage() {
		return this.image;
	}

	public void setOrigin(final String origin) {
		this.origin = origin;
	}

	public String getLink() {
		return this.link;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getCover() {
		return this.cover;
	}

	public void setFlag(final String flag) {
		this.flag = flag;
	}

	public String getLogo() {
		return this.logo;
	}

	public void setThumb(final String thumb) {
		this.thumb = thumb;
	}

	public String getMark() {
		return this.mark;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setTagText(final String tagText) {
		this.tagText = tagText;
	}

	public String getOrigin() {
		return this.origin;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getStatus() {
		return this.status;
	}

	public void setNote(final String note) {
		this.note = note;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getThumb() {
		return this.thumb;
	}

	public void setLayoutMode(final String layoutMode) {
		this.layoutMode = layoutMode;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setLang(final String lang) {
		this.lang = lang;
	}

	public String getTagText() {
		return this.tagText;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getAdId() {
		return this.adId;
	}

	public void setRating(final double rating) {
		this.rating = rating;
	}

	public void setErrorCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	public void setExpireTime(final long expireTime) {
		this.expireTime = expireTime;
	}

	public void setAdId(final String id) {
		this.adId = id;
	}

	public int getWidth() {
		return this.width;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public int getHeight() {
		return this.height;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public String getLabel() {
		return this.label;
	}

	public void setToken(final String token) {
		this.token = token;
	}

	public String getNote() {
		return this.note;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public int getRank() {
		return this.rank;
	}

	public void setSign(final String sign) {
		this.sign = sign;
	}

	public String getCode() {
		return this.code;
	}

	public String getLang() {
		return this.lang;
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public String getContent() {
		return this.content;
	}

	public String getLayoutMode() {
		return this.layoutMode;
	}

	public int getCount() {
		return this.count;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public String getToken() {
		return this.token;
	}

	public String getSource() {
		return this.source;
	}

	public String getSign() {
		return this.sign;
	}

	public String getDetail() {
		return this.detail;
	}

	public void setPrice(final double price) {
		this.price = price;
	}

	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

	public void setStartTime(final long startTime) {
		this.startTime = startTime;
	}

	public void setDetail(final String detail) {
		this.detail = detail;
	}

	public String getTips() {
		return this.tips;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public void setTips(final String tips) {
		this.tips = tips;
	}

	public String getPkgName() {
		return this.pkgName;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
	}

	public void setPkgName(final String packageName) {
		this.pkgName = packageName;
	}

	public String getAdFormat() {
		return this.adFormat;
	}

	public void setLevel(final int level) {
		this.level = level;
	}

	public void setOpenUrl(final String openUrl) {
		this.openUrl = openUrl;
	}

	public String getOpenUrl() {
		return this.openUrl;
	}

	public void setInstallUrl(final String installUrl) {
		this.installUrl = installUrl;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public String getInstallUrl() {
		return this.installUrl;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public void setTrackUrl(final String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public String getTrackUrl() {
		return this.trackUrl;
	}

	public void setRank(final int rank) {
		this.rank = rank;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public void setModel(final String model) {
		this.model = model;
	}

	public String getModel() {
		return this.model;
	}

	public void setClickUrl(final String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getClickUrl() {
		return this.clickUrl;
	}

	public void setAdFormat(final String adFormat) {
		this.adFormat = adFormat;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setProvider(final String provider) {
		this.provider = provider;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public void setSourceName(final String sourceName) {
		this.sourceName = sourceName;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setClickTracking(final String clickTracking) {
		this.clickTracking = clickTracking;
	}

	public int getWeight() {
		return this.weight;
	}

	public void setReportUrl(final String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public long getExpireTime() {
		return this.expireTime;
	}

	public void setImpressionUrl(final String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	public int getLevel() {
		return this.level;
	}

	public void setDownloadCount(final String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setSize(final String size) {
		this.size = size;
	}

	public String getSourceName() {
		return this.sourceName;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	public String getClickTracking() {
		return this.clickTracking;
	}

	public void setUpdateTime(final String updateTime) {
		this.updateTime = updateTime;
	}

	public String getReportUrl() {
		return this.reportUrl;
	}

	public void setIconUrl(final String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImpressionUrl() {
		return this.impressionUrl;
	}

	public void setScreenshotUrl(final String screenshotUrl) {
		this.screenshotUrl = screenshotUrl;
	}

	public String getDownloadCount() {
		return this.downloadCount;
	}

	public void setLandingUrl(final String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public String getSize() {
		return this.size;
	}

	public void setCtaText(final String ctaText) {
		this.ctaText = ctaText;
	}

	public String getVersion() {
		return this.version;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setDeveloper(final String developer) {
		this.developer = developer;
	}

	// Names the cache (AdStatReporter) and the request client use for the fields above, one column each.
	private String videoUrl2, shareText, score, adModTime, recomIcon, bigIcon, bigLink, downStatus;
	/**
	 * The one long with its own storage in the alias group; getAppCode returns 0 until setAppCode
	 * is called.
	 */
	private long appCode;

	/**
	 * reqId is the title field, so setTitle and setReqId replace each other.
	 */
	public String getReqId() { return this.title; }
	public void setReqId(final String v) { this.title = v; }
	public String getMenuId() { return this.lang; }
	public void setMenuId(final String v) { this.lang = v; }
	public String getAppLink() { return this.status; }
	public void setAppLink(final String v) { this.status = v; }
	/**
	 * Has no setter of its own; it reflects whatever setAppLink or setStatus last stored.
	 */
	public String getFilePath() { return this.status; }
	public int getSetupStatus() { return this.rank; }
	public void setSetupStatus(final int v) { this.rank = v; }
	/**
	 * The download size is read back through getWidth, since it is stored in width.
	 */
	public void setDownloadSize(final int v) { this.width = v; }
	public int getFileSize() { return this.height; }
	public void setFileSize(final int v) { this.height = v; }
	public String getFileName() { return this.label; }
	public void setFileName(final String v) { this.label = v; }
	public String getAppPackageName() { return this.pkgName; }
	public void setAppPackageName(final String v) { this.pkgName = v; }
	public String getParentRecomId() { return this.detail; }
	public void setParentRecomId(final String v) { this.detail = v; }
	public String getKeyId() { return this.clickUrl; }
	public void setKeyId(final String v) { this.clickUrl = v; }
	public String getAppIcon() { return this.cover; }
	public void setAppIcon(final String v) { this.cover = v; }
	public String getSlogan() { return this.mark; }
	public void setSlogan(final String v) { this.mark = v; }
	public String getAppSize() { return this.flag; }
	public void setAppSize(final String v) { this.flag = v; }
	public String getAppStar() { return this.code; }
	public void setAppStar(final String v) { this.code = v; }
	/**
	 * appDownloadNum lives in videoUrl2, which getVideoUrl2 also returns. It is distinct from
	 * videoUrl, which holds the comment content.
	 */
	public String getAppDownloadNum() { return this.videoUrl2; }
	public void setAppDownloadNum(final String v) { this.videoUrl2 = v; }
	public String getVideoUrl2() { return this.videoUrl2; }
	public String getShareNum() { return this.token; }
	public void setShareNum(final String v) { this.token = v; }
	public String getComNum() { return this.sign; }
	public void setComNum(final String v) { this.sign = v; }
	public String getFavNum() { return this.source; }
	public void setFavNum(final String v) { this.source = v; }
	public String getImageUrl() { return this.origin; }
	public void setImageUrl(final String v) { this.origin = v; }
	public String getAppVersion() { return this.version; }
	public void setAppVersion(final String v) { this.version = v; this.thumb = v; } // the push page reads it as getThumb()
	public String getAppShare() { return this.shareText; }
	public void setAppShare(final String v) { this.shareText = v; }
	/**
	 * adClickType is buttonText, which getFontName also reads.
	 */
	public String getAdClickType() { return this.buttonText; }
	public void setAdClickType(final String v) { this.buttonText = v; }
	/**
	 * clickType is stored in adId, so setAdId and setClickType overwrite each other.
	 */
	public String getClickType() { return this.adId; }
	public void setClickType(final String v) { this.adId = v; }
	public String getScore() { return this.score; }
	public void setScore(final String v) { this.score = v; }
	public String getAppDevelop() { return this.developer; }
	public void setAppDevelop(final String v) { this.developer = v; }
	public String getAdModTime() { return this.adModTime; }
	public void setAdModTime(final String v) { this.adModTime = v; }
	public long getAppCode() { return this.appCode; }
	public void setAppCode(final long v) { this.appCode = v; }
	public String getMenuName() { return this.content; }
	public void setMenuName(final String v) { this.content = v; }
	public int getMenuOrderNo() { return this.count; }
	public void setMenuOrderNo(final int v) { this.count = v; }
	/**
	 * menuParentId shares clickUrl with keyId, so a menu parent id and a key id cannot both be
	 * kept on one item.
	 */
	public String getMenuParentId() { return this.clickUrl; }
	public void setMenuParentId(final String v) { this.clickUrl = v; }
	public String getMenuType() { return this.layoutMode; }
	public void setMenuType(final String v) { this.layoutMode = v; }
	/**
	 * Menu icons are stored in name and type, so getName and getType on a menu item return the
	 * icon values.
	 */
	public String getMenuIcon() { return this.name; }
	public void setMenuIcon(final String v) { this.name = v; }
	public String getMenuIconDown() { return this.type; }
	public void setMenuIconDown(final String v) { this.type = v; }
	public String getKey() { return this.impressionUrl; }
	public void setKey(final String v) { this.impressionUrl = v; }
	/**
	 * recomTime is stored in appId; setAppId and setRecomTime overwrite each other.
	 */
	public String getRecomTime() { return this.appId; }
	public void setRecomTime(final String v) { this.appId = v; }
	public String getRecomImageNum() { return this.pkgName; }
	/**
	 * A null argument leaves pkgName unchanged. For example, setRecomImageNum(null) after
	 * setPkgName("p") still reads "p" from getRecomImageNum and getPackageName.
	 */
	public void setRecomImageNum(final String v) { if (v != null) { this.pkgName = v; } } // banner rows only: a list row keeps its package
	public String getRecomIcon() { return this.recomIcon; }
	public void setRecomIcon(final String v) { this.recomIcon = v; }
	public String getCommentName() { return this.updateTime; }
	public void setCommentName(final String v) { this.updateTime = v; }
	public String getCommentTime() { return this.screenshotUrl; }
	public void setCommentTime(final String v) { this.screenshotUrl = v; }
	public String getCommentContent() { return this.videoUrl; }
	public void setCommentContent(final String v) { this.videoUrl = v; }
	/**
	 * star and appVersion are the same field, so a star value and a version cannot both be kept on
	 * one item.
	 */
	public String getStar() { return this.version; }
	public void setStar(final String v) { this.version = v; }
	public String getAverStar() { return this.downloadCount; }
	public void setAverStar(final String v) { this.downloadCount = v; }
	public String getDataSize() { return this.size; }
	public void setDataSize(final String v) { this.size = v; }
	public String getAppIconType() { return this.reportUrl; }
	public void setAppIconType(final String v) { this.reportUrl = v; }
	/**
	 * The three flags reuse priority, weight and level, all zero until set.
	 */
	public int getClearFlag() { return this.priority; }
	public void setClearFlag(final int v) { this.priority = v; }
	public int getClickFlag() { return this.weight; }
	public void setClickFlag(final int v) { this.weight = v; }
	public int getVoiceFlag() { return this.level; }
	public void setVoiceFlag(final int v) { this.level = v; }
	/**
	 * gaping is expireTime, which getIntervalMillis also returns, so a value set through
	 * setExpireTime or setGaping comes back from all three getters.
	 */
	public long getGaping() { return this.expireTime; }
	public void setGaping(final long v) { this.expireTime = v; }
	/**
	 * serviceTime is summary, which starts as the empty string and is also what getExtra returns.
	 */
	public String getServiceTime() { return this.summary; }
	public void setServiceTime(final String v) { this.summary = v; }
	public String getBigIcon() { return this.bigIcon; }
	public void setBigIcon(final String v) { this.bigIcon = v; }
	public String getBigLink() { return this.bigLink; }
	public void setBigLink(final String v) { this.bigLink = v; }
	public void setDownStatus(final String v) { this.downStatus = v; }
	/**
	 * The getters from here have no setters of their own; each reads a field filled by an earlier
	 * setter. For example, getHour returns errorCode and getMinute returns timeout, so a fresh
	 * item yields 0 and 23.
	 */
	public String getDisplayName() { return this.appName; }
	public String getFontName() { return this.buttonText; }
	public String getPackageName() { return this.pkgName; }
	public String getPRecomId() { return this.detail; }
	public String getShareText() { return this.shareText; }
	public String getImageUrls() { return this.origin; }
	public long getIntervalMillis() { return this.expireTime; }
	public int getHour() { return this.errorCode; }
	public int getMinute() { return this.timeout; }
	public String getExtra() { return this.summary; }
}
