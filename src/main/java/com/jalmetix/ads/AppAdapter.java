/*
 * Binds a list of AdItem objects to banner-style rows. Each row is built once by BannerBuilder,
 * and its icon, score and name views are kept in an AppViewHolder stored as the view's tag. Per
 * row, the name shows the landing URL, and the icon shows a default drawable until ImageLoader
 * loads the cover URL.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 应用列表适配器，数据源为需要展示的AdItem对象列表
 */
public class AppAdapter extends BaseAdapter {

	Activity activity;
	List items;
	ResourceFinder viewFinder;
	private ImageLoader2 imageLoader;
	
	public AppAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		viewFinder=new ResourceFinder();
		imageLoader = new ImageLoader2(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup){
		AppViewHolder holder;
		
		// A null view means there is nothing to recycle, so a new row and holder are built;
		// otherwise the holder comes from the tag set here.
		if (view==null) {
			holder=new AppViewHolder(this);		
			
			BannerBuilder builder=new BannerBuilder();
			view = builder.createView(activity);
			holder.iconView = builder.getIcon();
			holder.scoreView = builder.getScore();
			holder.nameView = builder.getAppName();
		
			view.setTag(holder);
		}else{
			holder=(AppViewHolder) view.getTag();
		}
		
		AdItem ad=(AdItem) getItem(i);
		// A null or empty URL, or the literal text "null", hides the name view, so a recycled row
		// never keeps an earlier URL.
		if(ad.getLandingUrl() != null && !ad.getLandingUrl().equals("") && !ad.getLandingUrl().equals("null")){
			holder.nameView.setText(ad.getLandingUrl());
			holder.nameView.setVisibility(View.VISIBLE);
		}else{
			holder.nameView.setVisibility(View.GONE);
		}
		
		holder.scoreView.setText(ad.getScore());
		String curUrl=ad.getCover();

		ImageView mImage=holder.iconView;
		
		mImage.setTag(curUrl);

		//设置默认加载图片
		mImage.setImageResource(viewFinder.getDrawableId(activity,"jzad_30_icon"));
		
		ImageLoader.getInstance().displayImage(curUrl, mImage);
		
		return view;
	}
	
}
