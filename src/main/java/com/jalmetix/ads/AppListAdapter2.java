/*
 * Binds a list of AdItem objects to rows that show an icon and a short title, and reuses each
 * row's views through an AppListViewHolder stored in the row's tag. The click listeners read
 * isSpecial, activity, helper and items straight from this adapter.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 应用图标列表的适配器
 */
public class AppListAdapter2 extends BaseAdapter {

	/**
	 * Shared with FirstAppListItemClickListener and SecondAppListItemClickListener, which index
	 * into it by the clicked position, so it must stay in step with what the list shows.
	 */
	List items;
	boolean isSpecial;
		
	AdUtils helper = new AdUtils();
	Activity activity;
	private ImageLoader2 settings;

	public AppListAdapter2(Activity activity,List items,boolean isSpecial) {
		this.activity = activity;
		this.items = items;
		this.isSpecial = isSpecial;
		
		settings = new ImageLoader2(activity);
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
		AppListViewHolder holder = null;
		View view = null;
		
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the view's tag returns the same icon and title views.
		if (convertView == null) {		
			holder = new AppListViewHolder(this);
			ManageItem item = new ManageItem();
			view = item.inflate(activity,"21");
			holder.icon = item.getIcon();
			holder.titleView = item.getAppName();			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (AppListViewHolder) view.getTag();
		}
		
        AdItem item = (AdItem) getItem(position);

        String thumbnailUrl = item.getCover();
        
		ImageView iconView = holder.icon;			
		iconView.setTag(thumbnailUrl);		
		// The placeholder is set before the image loader starts, so a recycled row does not keep
		// the previous item's picture while the new one loads.
		iconView.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));		
		ImageLoader.getInstance().displayImage(thumbnailUrl, iconView);
		
		// 标题
		TextView titleView = holder.titleView;
		String title = item.getName();
		// Titles longer than four characters are cut to the first four, so "ABCDEFG" shows as
		// "ABCD"; a null title goes to setText unchanged.
		if (title != null && title.length() > 4) {
			title = title.substring(0, 4);
		}		
		titleView.setText(title);		
		
		return view;
	}
}
