/*
 * Process-wide settings: getInstance lazily creates one shared object on the first call and
 * returns that stored object on later calls. The constructor sets a UTF-8 charset, empty baseUrl
 * and token, and enabled true.
 */
package com.jalmetix.ads;

import java.util.List;

public class AppConfig {
	public String charset;
	public String baseUrl;
	public String token;
	public AdItem defaultAd;
	public AdItem fallbackAd;
	public int retryCount;
	public List adList;
	public AdStyle adStyle;
	public boolean enabled;
	public List<AdItem> itemList;
	private static AppConfig instance;
	
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
	
	/**
	 * Public, so code calling new directly gets an object apart from the shared instance.
	 */
	public AppConfig() {
		this.charset = "UTF-8";
		this.baseUrl = "";
		this.token = "";
		this.enabled = true;
	}
}
