package com.jalmetix.ads;

import android.content.Context;

public class ImageLoader2 {
	public ImageLoader2(Context context) {}
}
