/*
 * Caches the six widgets of one AdSingleAdapter row so that a recycled row is refilled without new
 * lookups; host points back to the creating adapter.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

class AdSingleViewHolder {

    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView downloadText;
    RatingBar rating;
    JZADProgressBar progressBar;
    final AdSingleAdapter host;

    AdSingleViewHolder(AdSingleAdapter outer) {
        super();
        host = outer;
    }


}
