/*
 * Holds the views of one download-list row so that getChildView can wire them. getGroupView reuses
 * it for header rows and fills only titleView and iconView.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

class ChildViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView summaryView;
	TextView sizeView;
	RatingBar ratingBar;
	JZADProgressBar progressBar;
	JZADProgressBar updateProgressBar;
	JZADButton secondButton;
	JZADButton installButton;
	JZADButton deleteButton;
	JZADButton actionButton;
	JZADButton detailButton;
	JZADButton openButton;
}
