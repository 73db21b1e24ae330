/*
 * Builds one banner item view from a layout looked up by name and keeps its icon, name and score
 * views for later filling. createView must run before the getters, which return null until then.
 * Each call replaces the stored views with those of the newly built layout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BannerBuilder {
	private ImageView icon;
	private TextView appName;
	private TextView score;

	public View createView(Activity activity) {
		AdUtils viewFinder = new AdUtils();
		RelativeLayout layout = (RelativeLayout)viewFinder.inflateLayout(activity, "jzad_30_uxbanner_item");
		// Turns off the drawing cache on the row here and on the icon below.
		layout.setWillNotCacheDrawing(true);
		
		icon = (ImageView)viewFinder.findViewByName(activity, "jzad_30_gridview_appicon", layout);
		icon.setWillNotCacheDrawing(true);
		
		appName = (TextView)viewFinder.findViewByName(activity, "jzad_30_2_gridview_appname", layout);
		score = (TextView)viewFinder.findViewByName(activity, "jzad_30_2_gridview_score", layout);
		
		return layout;
	}

	public ImageView getIcon() {
		return this.icon;
	}

	public TextView getAppName() {
		return this.appName;
	}

	public TextView getScore() {
		return this.score;
	}
}
