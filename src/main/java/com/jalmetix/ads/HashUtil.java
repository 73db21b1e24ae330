package com.jalmetix.ads;

/**
 * A stable number for a text, used as a suffix of preference keys (e.g. the retry count per URL).
 */
public class HashUtil {
	public static int hash(String text) {
		return text == null ? 0 : Math.abs(text.hashCode());
	}
}
