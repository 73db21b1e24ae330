/*
 * Puts a finished bitmap on the ImageView in owner.detailLayout that is tagged with its URL. It
 * does nothing if no such view remains or the bitmap is null.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageTagCallback implements ImageCallback2 {
	DetailPage owner;

	ImageTagCallback(DetailPage holder) {
		this.owner = holder;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap,
			String imageUrl) {
		ImageView imageview = (ImageView) owner.detailLayout.findViewWithTag(imageUrl);
		if (imageview != null && bitmap != null)
			imageview.setImageBitmap(bitmap);
	}

}
