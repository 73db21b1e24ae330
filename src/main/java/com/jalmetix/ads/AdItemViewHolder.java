package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

/**
 * Caches the widgets of one AdItemAdapter row so that getView can refill a recycled row without
 * new lookups; SearchItem rows set only icon, title and subtitle.
 */
class AdItemViewHolder {
    final AdItemAdapter host;

    ImageView icon;
    RatingBar rating;
    TextView title;
    TextView subtitle;
    TextView downloadText;
    JZADProgressBar progressBar;
    TextView badge;

    AdItemViewHolder(AdItemAdapter outer) {
        super();
        this.host = outer;
    }


}
