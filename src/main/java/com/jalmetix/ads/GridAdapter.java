/*
 * Fills a grid with one picture per AdItem. Each cell is inflated through RecomItem with layout
 * code "N" and reused through an IconHolder kept in the view tag. Unlike GalleryAdapter, it leaves
 * the ImageView's scale type as it was inflated.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * grid的适配器
 */
public class GridAdapter extends BaseAdapter {

	List items;
	private GridView grid;
	
	AdUtils helper = new AdUtils();
	Activity activity;
	private ImageLoader2 settings;
	String menuId;

	public GridAdapter(Activity activity,List items,GridView grid,String menuId) {
		this.activity = activity;
		this.grid = grid;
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
		IconHolder holder = null;
		View view = null;
		
		// A new cell is built only when convertView is null; otherwise the holder saved in the tag
		// returns the same ImageView.
		if (convertView == null) {			
			holder = new IconHolder(this);
			RecomItem item = new RecomItem();
			view = item.inflate(activity,"N");			
			holder.icon  = item.getIcon();
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (IconHolder) view.getTag();
		}
				
        AdItem item = (AdItem) getItem(position);
        String thumbnailUrl = item.getCover();    
		// icon
		ImageView iconView = holder.icon;	
		iconView.setTag(thumbnailUrl);
		
		// The placeholder is applied before each load, so a reused cell shows it until the new
		// picture arrives.
		iconView.setImageResource(helper.getDrawableId(activity, "jzad_30_icon_bigimg"));

		ImageLoader.getInstance().displayImage(thumbnailUrl, iconView);

		return view;
	}
}
