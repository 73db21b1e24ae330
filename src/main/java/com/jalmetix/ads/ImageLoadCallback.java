/*
 * Takes bitmaps that ImageLoader2 finishes later and puts each on the view tagged with its URL. It
 * searches the adapter's gridView for type "bigimgOFdetail" and its gallery for
 * "bigimgOFdetailClick".
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadCallback implements ImageCallback2 { // 向gridview/gallery的图片上设置图片
	BigImageAdapter owner;

	ImageLoadCallback(BigImageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		ImageView imageview = null;
		if (this.owner.type.equals("bigimgOFdetail")) {
			imageview = (ImageView) this.owner.gridView.findViewWithTag(imageUrl);
		} else if (this.owner.type.equals("bigimgOFdetailClick")) {
			imageview = (ImageView) this.owner.gallery.findViewWithTag(imageUrl);
		}
		// Any other type, a URL no view carries any more, or a null bitmap leaves every view
		// unchanged.
		if (imageview != null && bitmap != null) {
			imageview.setImageBitmap(bitmap);
		}
	}
}
