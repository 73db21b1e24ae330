package com.quadalor.base;

import com.quadalor.json.me.JSONObject;

public class KcJsonTool {

	/**
	 * The value under key as text, or "" when the key is absent or null.
	 */
	public static String GetStringFromJSON(JSONObject json, String key) {
		try {
			Object value = json.get(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
