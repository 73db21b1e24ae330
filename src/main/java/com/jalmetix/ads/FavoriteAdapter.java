/*
 * Shows saved favorites as rows with an icon, name, size, download count, rating, download
 * progress bar and delete button. The delete button goes through FavoriteDeleteClickListener to
 * showDeleteConfirm. The dialog's "是" handler deletes the record from favoriteStore, reloads the
 * list through loadFavorites and refreshes this adapter. The items list is shared with those
 * listeners and is changed in place.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏列表的适配器
 */
public class FavoriteAdapter extends BaseAdapter {



	List items;
	Activity activity;
	AdUtils helper = new AdUtils();
	/**
	 * Local store that the list is reloaded from after a delete; it is built from the activity
	 * given to the constructor.
	 */
	AdCacheDao favoriteStore;
	private ImageLoader2 shopSettings;
	
	
	public FavoriteAdapter(Activity activity,List items,ImageLoader2 shopSettings) {
		this.activity = activity;
		this.items = items;	
		this.favoriteStore = new AdCacheDao(activity);
		this.shopSettings = shopSettings;
	}
	
	/**
	 * Builds a dialog whose message is delMsg followed by the item name in quotes and a question
	 * mark, for example 是否删除收藏"Demo"?. The "是" label is on the neutral button and "否" is on the
	 * positive button, and only the neutral button removes the favorite.
	 */
	final void showDeleteConfirm(Activity activity,String adFormat,AdItem tid,String tips,String delMsg){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(tips);
		builder.setMessage(delMsg + "\"" + tid.getName() + "\"?");	

		// "是"按钮的处理
		builder.setNeutralButton("是",new FavoriteDeleteConfirmListener(this,tid,activity));

		// "否"按钮的处理
		builder.setPositiveButton("否",new CancelDialogClickListener(this));

		builder.create().show();	
	}	
	
	/**
	 * Empties the shared list in place, so every holder of the same list reference sees it empty
	 * too; the caller must call notifyDataSetChanged.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * A null argument is ignored; otherwise the given items are appended after the current ones,
	 * with no refresh.
	 */
	public void addItems(List items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}
	
	public List loadFavorites(){
		return favoriteStore.loadStore();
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
		FavoriteViewHolder holder = null;
		View view = null;
		
		// A row is inflated only when convertView is null; otherwise all seven views come back
		// from the holder in the tag.
		if (convertView == null) {			
			holder = new FavoriteViewHolder(this);
			AdListItemHolder item = new AdListItemHolder();
			view = item.createView(activity,"26");
			holder.icon = item.getAppIcon();
			holder.titleView = item.getAppName();
			holder.subtitleView = item.getSlogan();
			holder.downloadText = item.getAppSize();
			holder.ratingBar = item.getAppStar();
			holder.progressBar = item.getProgressBar();
			holder.actionButton = item.getCancelButton();
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (FavoriteViewHolder) view.getTag();
		}

        AdItem item = (AdItem) getItem(position);
        String thumbnailUrl = item.getCover();
        
        //icon
		ImageView iconView = holder.icon;
		iconView.setTag(thumbnailUrl);		
		iconView.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
		ImageLoader.getInstance().displayImage(thumbnailUrl, iconView);
		
		// title
		holder.titleView.setText(item.getName());
		
		holder.subtitleView.setText(helper.formatFileSize(item.getFlag()));

        //下载量    
        TextView download = holder.downloadText;
        // The download line is shown only when getVideoUrl2 holds a value;
        // helper.formatDownloadCount formats it and 下载 is put in front.
        if (StringUtils.isValid(item.getVideoUrl2())){
        	String count = helper.formatDownloadCount(item.getVideoUrl2());
        	download.setText("下载" + count);
        	download.setVisibility(View.VISIBLE);
        } else {
        	download.setVisibility(View.GONE);
        }
        
        //评分(为0时,给默认值)
        RatingBar rating = holder.ratingBar;
        // The rating is display-only: five stars in half steps. A score that parseScore returns as
        // 0 is shown as 3.0 stars instead.
        rating.setNumStars(5);
        rating.setStepSize(0.5f);
        rating.setIsIndicator(true);        
        if (StringUtils.isValid(item.getCode())){
        	float score = helper.parseScore(item.getCode());
        	if (score != 0){
        		rating.setRating(score);
        	} else {
        		rating.setRating(3.0f);
        	}
        	rating.setVisibility(View.VISIBLE);
        } else {
        	rating.setVisibility(View.GONE);
        }        
        
        // 下载进度条
        JZADProgressBar progressBar = holder.progressBar;
        // The progress bar takes the item's status as its tag and gets a new download handler on
        // every bind, so a recycled row acts on the item it now shows.
        progressBar.setTag(item.getStatus());
        progressBar.setOnClickListener(new AppDownloadClickHandler(activity,progressBar,item,"26","12",null,null));

        // The delete listener is also replaced on every bind, which ties it to the current item.
        holder.actionButton.setOnClickListener(new FavoriteDeleteClickListener(this,item));
		return view;
	}
}
