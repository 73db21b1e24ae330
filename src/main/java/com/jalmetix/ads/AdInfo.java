/*
 * Public name and url pair with no behavior; both start null.
 */
package com.jalmetix.ads;

public class AdInfo {
	public String name;
	public String url;
}
