/*
 * Inflates one app row and keeps references to its icon, name and update-count views for the
 * caller to fill. The flag picks the layout, and the getters return null until inflate runs.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 针对单个条目实现
 */
public class ManageItem {

	private TextView appName;
	private ImageView icon;
	private TextView updateNum;

	public TextView getUpdateNum() {
		return updateNum;
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getAppName() {
		return appName;
	}

	public ManageItem() {
		
	}
	
	public View inflate(Activity activity,String flag){
		ResourceFinder finder = new ResourceFinder();
		LinearLayout layout;
		// Flag "24" uses the manage layout and gives the icon a state-list background built from
		// the two named drawables through makeFocusDrawable; any other flag uses the
		// recommended-app layout with no added background.
		if(flag.equals("24")){
			layout=(LinearLayout) finder.inflateLayout(activity,
					"jzad_30_manage_item");
			icon = (ImageView) finder.findViewByName(activity,
					"jzad_30_appicon", layout);
			
			int id =  finder.getDrawableId(activity, "jzad_30_manage_icon_bg");
			int id2 =  finder.getDrawableId(activity, "jzad_30_manage_icon_bg_down");
			
			StateListDrawable sd=finder.makeFocusDrawable(activity,id ,id2 );
			icon.setBackgroundDrawable(sd);
		}else{
			layout=(LinearLayout) finder.inflateLayout(activity,
					"jzad_30_tab_content_recom_app_item");
			icon = (ImageView) finder.findViewByName(activity,
					"jzad_30_appicon", layout);
		}
		// These lookups run for both layouts, so each layout must define views with these names.
		appName = (TextView) finder.findViewByName(activity,
				"jzad_30_appname", layout);
		
		updateNum = (TextView) finder.findViewByName(activity,
				"jzad_30_updateNum", layout);
		
		layout.setWillNotCacheDrawing(true);
		icon.setWillNotCacheDrawing(true);
		
		return layout;
	}

}
