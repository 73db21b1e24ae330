/*
 * Callback for asynchronous image loads that sets the bitmap on the ImageView in the adapter's
 * grid whose tag equals the URL, if both exist.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class GridImageCallback implements ImageCallback2 {
    final ImageGridAdapter adapter;

    GridImageCallback(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap b, String imageUrl) {
        ImageView view = (ImageView) this.adapter.gridView.findViewWithTag(imageUrl);
        if (view != null && b != null) {
            view.setImageBitmap(b);
        }
    }
}
