/*
 * Caches the icon view of one GridAdapter cell for reuse.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class IconHolder {
    final GridAdapter host;
    ImageView icon;

    IconHolder(GridAdapter outer) {
        super();
        this.host = outer;
    }
}
