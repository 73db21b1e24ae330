/*
 * Supplies the scrolling gallery with one full-size picture per AdItem and reuses each cell's
 * ImageView through a GalleryViewHolder kept in the view tag. menuId is not read here;
 * GalleryItemClickListener reads it, together with items, activity and helper, when a picture is
 * clicked.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 滚动画廊的公共adapter
 */
public class GalleryAdapter extends BaseAdapter  {
	
	List items;
	private JZADGallery gallery;
	Activity activity;
	AdUtils helper = new AdUtils();
	private ImageLoader2 settings;
	String menuId;
	
	public GalleryAdapter(Activity activity,List items,JZADGallery gallery,String menuId) {
		this.activity = activity;
		this.gallery = gallery;
		this.items = items;		
		settings = new ImageLoader2(activity);
		this.menuId = menuId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GalleryViewHolder holder = null;
		View view = null;
		if (convertView == null) {			
			holder = new GalleryViewHolder(this);
			RecomItem item = new RecomItem();
			view = item.inflate(activity,"1");			
			holder.icon  = item.getIcon();
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (GalleryViewHolder) view.getTag();
		}
				
        AdItem item = (AdItem) getItem(position);
        String thumbnailUrl = item.getCover();    
		// icon
		ImageView iconView = holder.icon;	
		iconView.setTag(thumbnailUrl);
		
		// The large placeholder is set before the asynchronous load, so a recycled cell does not
		// keep the previous item's picture while the new one loads.
		iconView.setImageResource(helper.getDrawableId(activity, "jzad_30_icon_bigimg"));
		// FIT_XY stretches the picture to fill the cell, ignoring its aspect ratio.
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(thumbnailUrl, iconView);
		
		return view;
	}
}
