/*
 * Callback for asynchronous image loads that finds the ImageView in the adapter's gallery tagged
 * with the image URL and sets the bitmap, skipping if either is missing.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GalleryImageCallback implements ImageCallback2 {
    final ImageGridAdapter adapter;

    GalleryImageCallback(ImageGridAdapter adapter) {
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
