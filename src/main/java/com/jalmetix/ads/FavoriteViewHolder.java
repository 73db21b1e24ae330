/*
 * Caches the views of one favorites row, including the progress bar and delete button that
 * FavoriteAdapter gives new click listeners on every bind.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

class FavoriteViewHolder {
	
	final FavoriteAdapter adapter;
		
	FavoriteViewHolder(final FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView downloadText;
	RatingBar ratingBar;
	JZADProgressBar progressBar;
	JZADButton actionButton;
	
}
