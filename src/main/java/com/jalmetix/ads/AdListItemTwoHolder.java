/*
 * Inflates a row that holds two ads and binds a parallel set of views for each: icon, name, size,
 * rating, score, a label-style progress bar and a containing layout. The second set is found under
 * the same ids with "_2" appended. Every bound view is made visible, so both ads always show in
 * full. createView must be called before the getters, which return null until then and views of
 * the newest row afterwards.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

public class AdListItemTwoHolder {

	private ResourceFinder inflater = new ResourceFinder();
	private RelativeLayout layout;
	private ImageView appIcon;
	private TextView appName;
	private TextView score;
	private TextView appSize;
	private RatingBar appStar;
	private JZADProgressBar progressBar;

	private RelativeLayout layout2;
	private ImageView appIcon2;
	private TextView appName2;
	private TextView score2;
	private TextView appSize2;
	private RatingBar appStar2;
	private JZADProgressBar progressBar2;

	//2条广告
	public View createView(Context context, String status){
		// A fresh row is inflated on each call and its caches are disabled, so it redraws without
		// cached bitmaps.
		LinearLayout view1A = (LinearLayout) inflater.inflateLayout(context, "jzad_30_listview_item_2");
		view1A.setDrawingCacheEnabled(false);  
		view1A.setAlwaysDrawnWithCacheEnabled(false);  
		view1A.setAnimationCacheEnabled(false);
		view1A.setWillNotCacheDrawing(true);
		
		appIcon = (ImageView) inflater.findViewByName(context, "jzad_30_appicon",view1A);
		appIcon.setWillNotCacheDrawing(true);
		appName = (TextView) inflater.findViewByName(context, "jzad_30_appname", view1A);
		appSize = (TextView) inflater.findViewByName(context, "jzad_30_appsize", view1A);
		appStar = (RatingBar) inflater.findViewByName(context, "jzad_30_appstar",view1A);
		appStar.setWillNotCacheDrawing(true);
		// Both bars show only the text label, never the percentage or the size.
		progressBar = (JZADProgressBar) inflater.findViewByName(context, "jzad_30_mBar", view1A);
		progressBar.setShowlabel(true);
		progressBar.setShowPercent(false);
		progressBar.setShowPercentSize(false);
		progressBar.setText_label("下载");
		progressBar.setWillNotCacheDrawing(true);
		score = (TextView) inflater.findViewByName(context, "jzad_30_2_Score", view1A);
		// The containing layouts are exposed through getLayout and getLayout2 so the caller can
		// reach each ad's area separately.
		layout = (RelativeLayout) inflater.findViewByName(context, "jzad_30_2_layout",view1A);
		layout.setWillNotCacheDrawing(true);
		
		// Visibility is set explicitly, so these views never rely on the layout file's defaults.
		appIcon.setVisibility(View.VISIBLE);
		appName.setVisibility(View.VISIBLE);
		appSize.setVisibility(View.VISIBLE);
		appStar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		score.setVisibility(View.VISIBLE);
		
		// The second ad's views mirror the first ad's one for one, and the score id follows the
		// same "_2" rule.
		appIcon2 = (ImageView) inflater.findViewByName(context, "jzad_30_appicon_2",view1A);
		appIcon2.setWillNotCacheDrawing(true);
		appName2 = (TextView) inflater.findViewByName(context, "jzad_30_appname_2", view1A);
		appSize2 = (TextView) inflater.findViewByName(context, "jzad_30_appsize_2", view1A);	
		appStar2 = (RatingBar) inflater.findViewByName(context, "jzad_30_appstar_2",view1A);		
		appStar2.setWillNotCacheDrawing(true);
		progressBar2 = (JZADProgressBar) inflater.findViewByName(context, "jzad_30_mBar_2", view1A);
		progressBar2.setShowlabel(true);
		progressBar2.setShowPercent(false);
		progressBar2.setShowPercentSize(false);
		progressBar2.setText_label("下载");
		progressBar2.setWillNotCacheDrawing(true);
		score2 = (TextView) inflater.findViewByName(context, "jzad_30_2_Score_2", view1A);
		layout2 = (RelativeLayout) inflater.findViewByName(context, "jzad_30_2_layout_2",view1A);
		layout2.setWillNotCacheDrawing(true);

		appIcon2.setVisibility(View.VISIBLE);
		appName2.setVisibility(View.VISIBLE);
		appSize2.setVisibility(View.VISIBLE);
		appStar2.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		score2.setVisibility(View.VISIBLE);
		
		return view1A;
	}

	/**
	 * Each getter returns the view from the latest createView call, or null before the first one.
	 */
	public RelativeLayout getLayout() {
		return layout;
	}
	
	public RelativeLayout getLayout2() {
		return layout2;
	}

	public TextView getScore() {
		return score;
	}

	public ImageView getAppIcon() {
		return appIcon;
	}

	public TextView getAppName() {
		return appName;
	}

	public JZADProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getAppSize() {
		return appSize;
	}

	public RatingBar getAppStar() {
		return appStar;
	}

	public ImageView getAppIcon2() {
		return appIcon2;
	}

	public TextView getAppName2() {
		return appName2;
	}

	public TextView getAppSize2() {
		return appSize2;
	}

	public RatingBar getAppStar2() {
		return appStar2;
	}

	public JZADProgressBar getProgressBar2() {	
		return progressBar2;
	}

	public TextView getScore2() {
		return score2;
	}

}
