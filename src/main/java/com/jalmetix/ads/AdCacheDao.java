package com.jalmetix.ads;

/**
 * The store's local cache (AdStatReporter) under the name the pages use.
 */
public class AdCacheDao extends AdStatReporter {

	public AdCacheDao(android.content.Context context) {
		super(context);
	}
}
