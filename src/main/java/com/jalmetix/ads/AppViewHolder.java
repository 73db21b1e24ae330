/*
 * Keeps one row's icon, name and score views together with the adapter that made it.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {
	final AppAdapter callback;
	ImageView iconView;
	TextView nameView;
	TextView scoreView;
	
	public AppViewHolder(AppAdapter adapter) {
		this.callback = adapter;
	}
}
