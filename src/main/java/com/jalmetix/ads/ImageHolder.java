/*
 * Holder stored in a row's tag so the adapter can reuse the row's ImageView.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class ImageHolder {
    ImageView image;
    final ImageGridAdapter adapter;

    ImageHolder(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
