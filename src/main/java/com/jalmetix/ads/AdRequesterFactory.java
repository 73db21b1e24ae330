package com.jalmetix.ads;

import android.content.Context;

/**
 * Makes the store's request client.
 */
public class AdRequesterFactory {
	public static AdRequester create(Context context) {
		return new HttpAdService(context);
	}
}
