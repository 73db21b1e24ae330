/*
 * Static store shared by the whole process. It holds identifiers that default to "0" or empty,
 * plus lookup maps created once when the class loads. loadedIcons maps keys to DownTask and
 * loadedBanners maps them to ViewMetrics; the other maps are raw. defaultAd and requester start
 * null.
 */
package com.jalmetix.ads;

import java.util.HashMap;

public class GlobalState {
	public static String platformId;
	public static String channelCode;
	public static String userId;
	public static String sessionToken;
	public static AdItem defaultAd;
	public static HashMap<String, DownTask> loadedIcons;
	public static HashMap<String, ViewMetrics> loadedBanners;
	public static HashMap clickCounts;
	public static HashMap impressionCounts;
	public static HashMap downloadStates;
	public static HashMap packageNames;
	public static HashMap resultCache;
	public static HashMap sessionData;
	public static HashMap eventQueue;
	public static HashMap tagMap;
	public static AdManager requester;
	
	static {
		// Runs once on first use of the class, so the maps are non-null unless a caller reassigns
		// these public fields.
		GlobalState.platformId = "0";
		GlobalState.channelCode = "0";
		GlobalState.userId = "0";
		GlobalState.sessionToken = "";
		GlobalState.loadedIcons = new HashMap<String, DownTask>();
		GlobalState.loadedBanners = new HashMap<String, ViewMetrics>();
		GlobalState.clickCounts = new HashMap();
		GlobalState.impressionCounts = new HashMap();
		GlobalState.downloadStates = new HashMap();
		GlobalState.packageNames = new HashMap();
		GlobalState.resultCache = new HashMap();
		GlobalState.sessionData = new HashMap();
		GlobalState.eventQueue = new HashMap();
		GlobalState.tagMap = new HashMap();
	}
}
