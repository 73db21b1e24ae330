/*
 * Supplies the rows of a GridView or JZADGallery, each an image whose URL is the AdItem's
 * getAdFormat value. getView reuses rows through ViewHolder, tags each image with its URL and
 * calls loadImage. loadImage shows whatever bitmap ImageLoader2 returns at once, or a gray
 * placeholder, and ImageLoadCallback later finds the view again by that tag. The views and bitmaps
 * lists are kept in step so that an OutOfMemoryError can hand both to resetImages.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.List;

public class BigImageAdapter extends BaseAdapter {
	private AdUtils resources = new AdUtils();
	Activity activity;
	List items;
	JZADGallery gallery = null;
	GridView gridView = null;
	private ImageLoader2 imageLoader;
	/**
	 * Parallel to bitmaps: the same index holds an ImageView and the bitmap last given to it.
	 */
	private List views = null;
	private List bitmaps = null;
	String type;

	public BigImageAdapter(Activity activity, List items, String type,
			GridView gridView, JZADGallery gallery) {
		this.activity = activity;
		this.items = items;
		this.gridView = gridView;
		this.gallery = gallery;
		this.type = type;
		imageLoader = new ImageLoader2(activity);
		views = new ArrayList();
		bitmaps = new ArrayList();
	}

	private void loadImage(ImageView image, String url, int index) {
		Bitmap bitmap = imageLoader
				.loadBitmap(url,
						"Icon_pushBigImg",
						new ImageLoadCallback(this));
		// 设置位图
		if (bitmap == null) {
			image.setImageResource(this.resources.getDrawableId(activity,
					"jzad_30_button_gray"));
		} else {
			image.setImageBitmap(bitmap);
		}

		// Recycled row views are found again here, so their slot is overwritten rather than
		// duplicated. The first three new rows fill slots 0 to 2, and a slot-1 view reused for row
		// 5 replaces bitmaps at index 1, with null while the placeholder shows.
		int pos = views.indexOf(image);
		if (pos >= 0) {
			this.bitmaps.set(pos, bitmap);
		} else {
			views.add(image);
			this.bitmaps.add(bitmap);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			BigImageItem itemView = new BigImageItem();
			convertView = itemView.inflate(activity, type);

			holder.image = itemView.getBigImage();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AdItem item = (AdItem) getItem(index);

		String url = item.getAdFormat();
		ImageView image = holder.image;
		// The tag is set before loading because the asynchronous callback finds this ImageView
		// with findViewWithTag(url). A recycled view takes its new row's URL, so a late result for
		// the old URL no longer matches it.
		image.setTag(url);
		try {
			this.loadImage(image, url, index);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			this.resources.resetImages(activity, views, bitmaps, "jzad_30_button_gray");
		}
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
}
