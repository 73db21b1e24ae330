/*
 * Supplies the top category menu. Each AdItem becomes a cell whose icon is the resource id held in
 * the item's count field and whose title has at most four characters. Only the last cell can show
 * a badge with the count given to the constructor.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 顶部的分类菜单
 */
public class CategoryAdapter extends BaseAdapter  {
	
	private List items;
	Activity activity;
	AdUtils helper = new AdUtils();
	/**
	 * Number shown on the last cell's badge; zero or less keeps the badge hidden.
	 */
	private int badgeCount = 0;
	
	public CategoryAdapter(Activity activity,List items,int count) {
		this.activity = activity;
		this.items = items;
		this.badgeCount = count;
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
		CategoryViewHolder holder = null;
		View view = null;
		if (convertView == null) {			
			holder = new CategoryViewHolder(this);
			ManageItem item = new ManageItem();
			view = item.inflate(activity,"24");			
			holder.icon  = item.getIcon();
			holder.titleView = item.getAppName();
			holder.badgeView = item.getUpdateNum();
			// Badge visibility and text are set only here, when a row is inflated. For example,
			// with 5 items and badgeCount 2, position 4 shows "2" and every other position hides
			// the badge.
			if(position == (items.size()-1) && badgeCount > 0){
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setText(""+badgeCount);
			}else{
				holder.badgeView.setVisibility(View.GONE);
			}
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (CategoryViewHolder) view.getTag();
		}
	
        AdItem item = (AdItem) getItem(position);
    	ImageView iconView = holder.icon;			
		// The item's count is used as a drawable resource id, and FIT_XY stretches that drawable
		// to fill the cell.
		iconView.setImageResource(item.getCount());
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);	
		// 类别标题
		TextView titleView = holder.titleView;
		String title = item.getName();
		// Titles are cut to four characters, the same way as in AppListAdapter2.
		if (title != null && title.length() > 4) {
			title = title.substring(0, 4);
		}
		titleView.setText(title);
		
		return view;
	}
}
