/*
 * Keeps the four views of one AppListAdapter row so that recycled rows skip the lookups.
 */
package com.jalmetix.ads;

import android.widget.RatingBar;
import android.widget.TextView;

class ItemViewHolder {
    TextView nameView;
    TextView versionView;
    TextView summaryView;
    RatingBar ratingBar;
}
