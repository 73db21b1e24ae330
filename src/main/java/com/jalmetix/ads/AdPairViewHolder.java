/*
 * Holds the widget references of one AdPairAdapter row. The left set is used in both modes and the
 * right set only in paired rows, so in single mode every right field and leftContainer stay null.
 */
package com.jalmetix.ads;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

class AdPairViewHolder {

    ImageView leftIcon;
    TextView leftTitle;
    TextView leftSubtitle;
    TextView leftDownloadText;
    RatingBar leftRating;
    JZADProgressBar leftProgressBar;
    TextView leftBadge;
    RelativeLayout leftContainer;

    ImageView rightIcon;
    TextView rightTitle;
    TextView rightDownloadText;
    RatingBar rightRating;
    JZADProgressBar rightProgressBar;
    TextView rightBadge;
    RelativeLayout rightContainer;
    final AdPairAdapter host;


    AdPairViewHolder(AdPairAdapter outer) {
        super();
        host = outer;
    }

}
