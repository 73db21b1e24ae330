/*
 * Inflates one comment row and keeps references to its name, time, content and rating views so a
 * caller can fill them; the getters return null until inflate has run, and each call points them
 * at the newest layout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 针对单个条目实现
 */
public class CommentItem {

	private TextView appName;
	private TextView commentTime;
	private TextView content;
	private RatingBar ratingBar;
	
	public TextView getAppName() {
		return appName;
	}

	public TextView getCommentTime() {
		return commentTime;
	}

	public TextView getContent() {
		return content;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

	public CommentItem() {
		
	}
	
	public View inflate(Activity activity){
		ResourceFinder finder = new ResourceFinder();
		
		LinearLayout layout=(LinearLayout) finder.inflateLayout(activity,
				"jzad_30_comment_list_item");
		layout.setWillNotCacheDrawing(true);
		
		// Each view is looked up by resource name inside the new layout, so the cast fails if the
		// layout uses a different widget type under that name.
		appName = (TextView) finder.findViewByName(activity,
				"jzad_30_appname", layout);
		commentTime = (TextView) finder.findViewByName(activity,
				"jzad_30_commentTime", layout);
		
		content = (TextView) finder.findViewByName(activity,
				"jzad_30_content", layout);
		
		ratingBar = (RatingBar) finder.findViewByName(activity,
				"jzad_30_appstar", layout);
		
		ratingBar.setWillNotCacheDrawing(true);
		
		return layout;
	}

}
