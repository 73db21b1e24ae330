/*
 * Inflates a recommendation item, grid or banner depending on the flag, and keeps its icon view
 * for the caller; the getter returns null until inflate runs.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 针对单个条目实现
 */
public class RecomItem {

	private ImageView icon;

	public ImageView getIcon() {
		return icon;
	}

	public RecomItem() {
		
	}
	
	public View inflate(Activity activity,String flag){
		ResourceFinder finder = new ResourceFinder();
		LinearLayout layout;
		// Only "N" picks the grid item; any other flag gives a banner whose icon is 480 wide,
		// scaled by ResourceFinder, and 120 dp tall.
		if(flag.equals("N")){
			layout=(LinearLayout) finder.inflateLayout(activity,
					"jzad_30_tab_content_recom_grid_item");
			icon = (ImageView) finder.findViewByName(activity,
					"jzad_30_appicon", layout);
		}else{
			layout=(LinearLayout) finder.inflateLayout(activity,
					"jzad_30_tab_content_recom_banner_item");
			icon = (ImageView) finder.findViewByName(activity,
					"jzad_30_appicon", layout);
			icon.setLayoutParams(new LinearLayout.LayoutParams(finder.scaleWidth(activity, 480), finder.dpToPx(activity, 120)));
		}
		
		layout.setWillNotCacheDrawing(true);
		
		return layout;
	}

}
