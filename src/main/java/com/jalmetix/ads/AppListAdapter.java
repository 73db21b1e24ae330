/*
 * Binds a list of AdItem objects to rows built by CommentItem, one row per item, each with a name,
 * a second text line, an expandable summary and a read-only star rating. getView reuses recycled
 * rows through an ItemViewHolder kept in the view tag, so each row's child views are looked up
 * only once. The adapter keeps the list given to its constructor and works on it directly, so
 * clear and addItems change the caller's list, and the owner calls notifyDataSetChanged
 * afterwards.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private Activity activity;
    private List items;
	private ResourceFinder helper = new ResourceFinder();

    public AppListAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void clear() {
        items.clear();
    }

	public void addItems(List adList) {
		// A null list is ignored; items are appended and duplicates are kept.
		if(adList != null){
			items.addAll(adList);
		}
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
        final ItemViewHolder holder;

        if (convertView == null) {
        	//没有View需要复用，新建一个
        	holder = new ItemViewHolder();
            
        	CommentItem item=new CommentItem();
        	convertView = item.inflate(activity);
        	
            holder.nameView = item.getAppName();
            holder.versionView = item.getCommentTime();
            holder.summaryView = item.getContent();
            holder.ratingBar = item.getRatingBar();
            
            convertView.setTag(holder);
            
        } else {
            // Recycled rows carry the ItemViewHolder that was set when they were created.
            holder = (ItemViewHolder)convertView.getTag();
        }
        
        //填充内容
        final AdItem info = (AdItem)getItem(position);
        // The name view shows getUpdateTime() and the second view shows getScreenshotUrl(), as the
        // getters stand.
        String app_name = info.getUpdateTime();
        String app_time = info.getScreenshotUrl();
        holder.nameView.setText(app_name);
        holder.versionView.setText(app_time);
        
        TextView summary = holder.summaryView;
        summary.setText(info.getVideoUrl());
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        summary.setOnClickListener(new ExpandLineListener());
        
        RatingBar ratingBar = holder.ratingBar;
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setIsIndicator(true);
		// Five stars in half-star steps, so a parsed score of 3.5 fills three and a half stars;
		// indicator mode stops the user from changing it.
		ratingBar.setRating(helper.parseScore(info.getVersion()));

		return convertView;
    }
}
