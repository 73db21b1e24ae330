package com.jalmetix.ads;

/**
 * Display settings for an ad. Every string field starts null, so its getter returns null until the
 * matching setter has been called.
 */
public class LogEntry {
	private String iconUrl;
	private String imageUrl;
	private String summary;
	private String footer;
	private String title;
	private String subtitle;
	private String caption;
	private String description;
	private String extra;
	private String buttonText;
	private String fontName;
	private String fontColor;
	private String color;
	private String background;
	private String badge;
	private String shape;
	private String hint;
	private String borderColor;
	private String tagText;
	private int layoutType;
	
	/**
	 * layoutType defaults to 1, not 0, so code that treats 0 as "unset" must not be used on a
	 * fresh instance.
	 */
	public LogEntry() {
		this.layoutType = 1;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Stored unchecked; no set of allowed values is enforced here.
	 */
	public void setLayoutType(final int layoutType) {
		this.layoutType = layoutType;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public int getLayoutType() {
		return this.layoutType;
	}

	public void setFooter(final String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return this.footer;
	}

	public void setCaption(final String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setExtra(final String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return this.extra;
	}

	public void setButtonText(final String buttonText) {
		this.buttonText = buttonText;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	public void setFontName(final String fontName) {
		this.fontName = fontName;
	}

	public String getColor() {
		return this.color;
	}

	public void setFontColor(final String fontColor) {
		this.fontColor = fontColor;
	}

	public String getFontName() {
		return this.fontName;
	}

	public void setColor(final String color) {
		this.color = color;
	}

	public String getFontColor() {
		return this.fontColor;
	}

	public void setBackground(final String background) {
		this.background = background;
	}

	public String getBackground() {
		return this.background;
	}

	public void setIconUrl(final String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	/**
	 * borderColor, hint, badge, shape and tagText only have setters in this class; their values
	 * cannot be read back through it.
	 */
	public void setBorderColor(final String borderColor) {
		this.borderColor = borderColor;
	}

	public void setHint(final String hint) {
		this.hint = hint;
	}

	public void setBadge(final String badge) {
		this.badge = badge;
	}

	public void setShape(final String shape) {
		this.shape = shape;
	}

	public void setTagText(final String tagText) {
		this.tagText = tagText;
	}

	// Names the cache (AdStatReporter) and the report senders use for the log fields above.
	private String operType, operAppPackageName, operAppName, operAppVersion, operAppCode;

	public String getReqId() { return this.iconUrl; }
	public void setReqId(final String v) { this.iconUrl = v; }
	public String getAdId() { return this.imageUrl; }
	public void setAdId(final String v) { this.imageUrl = v; }
	public String getMenuId() { return this.buttonText; }
	public void setMenuId(final String v) { this.buttonText = v; }
	public String getClickType() { return this.fontName; }
	public void setClickType(final String v) { this.fontName = v; }
	public String getClickStatus() { return this.fontColor; }
	public void setClickStatus(final String v) { this.fontColor = v; }
	public int getSendTag() { return this.layoutType; }
	public void setSendTag(final int v) { this.layoutType = v; }
	public String getParentRecomId() { return this.title; }
	public void setParentRecomId(final String v) { this.title = v; }
	public String getKeyId() { return this.subtitle; }
	public void setKeyId(final String v) { this.subtitle = v; }
	public String getShowType() { return this.color; }
	public void setShowType(final String v) { this.color = v; }
	public String getShowStatus() { return this.background; }
	public void setShowStatus(final String v) { this.background = v; }
	public String getShareId() { return this.description; }
	public void setShareId(final String v) { this.description = v; }
	public String getShareType() { return this.extra; }
	public void setShareType(final String v) { this.extra = v; }
	public void setOperType(final String v) { this.operType = v; }
	public void setOperAppPackageName(final String v) { this.operAppPackageName = v; }
	public void setOperAppName(final String v) { this.operAppName = v; }
	public void setOperAppVersion(final String v) { this.operAppVersion = v; }
	public void setOperAppCode(final String v) { this.operAppCode = v; }
	public void setReportAction(final String v) { this.color = v; }
	public void setReportStatus(final String v) { this.background = v; }
	public void setSessionId(final String v) { this.description = v; }
	public void setState(final String v) { this.extra = v; }
}
