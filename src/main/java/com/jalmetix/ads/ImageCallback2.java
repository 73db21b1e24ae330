package com.jalmetix.ads;

import android.graphics.Bitmap;

/**
 * Told by ImageLoader2 when an image it was asked for has been loaded.
 */
public interface ImageCallback2 {
	void onImageLoaded(Bitmap bitmap, String url);
}
