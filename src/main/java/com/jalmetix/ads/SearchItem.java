/*
 * Inflates one search-result row from a Context and keeps its icon, name and slogan views for the
 * caller. The flag only picks which layout is inflated, and the getters return null until inflate
 * runs.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 针对单个条目实现
 */
public class SearchItem {

	private TextView appName;
	private ImageView icon;
	private TextView slogan;

	public ImageView getIcon() {
		return icon;
	}

	public TextView getAppName() {
		return appName;
	}

	public TextView getSlogan() {
		return slogan;
	}

	public SearchItem() {
		
	}
	
	public View inflate(Context context,String flag){
		ResourceFinder finder = new ResourceFinder();
		LinearLayout layout;
		// Only "sortDFKeys" selects the sort layout; any other flag, including a different letter
		// case, uses the search layout. Both branches look up the same three names, so both
		// layouts must define them.
		if(flag.equals("sortDFKeys")){
			layout =(LinearLayout) finder.inflateLayout(context,
					"jzad_30_sortdfkeys_listview_item");
			
			icon = (ImageView) finder.findViewByName(context,
					"jzad_30_appicon", layout);
			appName = (TextView) finder.findViewByName(context,
					"jzad_30_appname", layout);
			slogan = (TextView) finder.findViewByName(context,
					"jzad_30_slogan", layout);
		}else{
			layout=(LinearLayout) finder.inflateLayout(context,
					"jzad_30_searchdfkeys_listview_item");
			
			icon = (ImageView) finder.findViewByName(context,
					"jzad_30_appicon", layout);
			appName = (TextView) finder.findViewByName(context,
					"jzad_30_appname", layout);
			slogan = (TextView) finder.findViewByName(context,
					"jzad_30_slogan", layout);
		}
		
		layout.setWillNotCacheDrawing(true);
		icon.setWillNotCacheDrawing(true);
		
		return layout;
	}

}
