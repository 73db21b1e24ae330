/*
 * Caches the single ImageView of one gallery cell.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class GalleryViewHolder {
	final GalleryAdapter adapter;
	GalleryViewHolder(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView icon;
}
