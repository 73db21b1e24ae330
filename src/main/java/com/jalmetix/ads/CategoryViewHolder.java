/*
 * Caches the icon, title and badge views of one CategoryAdapter cell so they can be reused through
 * the view tag.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

	final CategoryAdapter adapter;
	
	CategoryViewHolder(final CategoryAdapter adapter) {
		this.adapter = adapter;		
	}
	
	TextView titleView;
	
	TextView badgeView;

	ImageView icon;

}
