/*
 * Callback for asynchronous image loads of the recommend type that sets the bitmap on the gallery
 * ImageView tagged with the URL, skipping if either is missing.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RecomImageCallback implements ImageCallback2 {
    final ImageGridAdapter adapter;

    RecomImageCallback(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap b, String imageUrl) {
        ImageView view = (ImageView) this.adapter.gallery.findViewWithTag(imageUrl);
        if (view != null && b != null) {
            view.setImageBitmap(b);
        }
    }
}
