/*
 * Inflates the big-image item layout and keeps a reference to its image view, which stays null
 * until inflate runs and is replaced on each later call.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 针对单个条目实现
 */
public class BigImageItem {

	private ImageView bigImage;

	public ImageView getBigImage() {
		return bigImage;
	}
	
	public BigImageItem() {
		
	}
	
	
	public View inflate(Activity activity,String flag){
		ResourceFinder finder = new ResourceFinder();
		
		LinearLayout layout=(LinearLayout) finder.inflateLayout(activity,
				"jzad_30_detail_bigimg_item");
		layout.setWillNotCacheDrawing(true);
		
		bigImage = (ImageView) finder.findViewByName(activity,
				"jzad_30_appicon", layout);
		
		// Only these two flags resize the image, to 480 by 800 scaled through ResourceFinder;
		// other flags keep the layout's own size.
		if(flag.equals("bigimgOFdetailClick")||flag.equals("bigimgOF_RecomClick")){
			bigImage.setLayoutParams(new LinearLayout.LayoutParams(finder.scaleWidth(activity, 480), finder.scaleHeight(activity, 800)));
		}
		bigImage.setWillNotCacheDrawing(true);
		return layout;
	}
	
	

}
