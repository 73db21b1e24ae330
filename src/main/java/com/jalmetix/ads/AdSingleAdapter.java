/*
 * Binds a list of AdItem objects to one-app rows built by AdListItemHolder with kind "30",
 * recycling each row through an AdSingleViewHolder kept in its tag. Each bind shows the icon, name
 * and formatted file size. It shows the download count and rating only when their source strings
 * are valid, and attaches an AppDownloadClickHandler to the row's progress bar.
 */
package com.jalmetix.ads;

import android.app.Activity;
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
 * 广告列表适配器
 */
public class AdSingleAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; getView casts each element to AdItem, so the list must hold only
	 * AdItem objects.
	 */
	private List items;
	private AdCacheDao downloadCache;

	private ImageLoader2 settings;
	private Activity activity;

	private AdUtils helper = new AdUtils();

	public AdSingleAdapter(Activity activity, List items, ImageLoader2 settings) {
		this.activity = activity;
		this.items = items;
		this.downloadCache = new AdCacheDao(activity);
		this.settings = settings;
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
		AdSingleViewHolder holder = null;
		if (convertView == null) {
			holder = new AdSingleViewHolder(this);

			AdListItemHolder listItemHolder = new AdListItemHolder();
			convertView = listItemHolder.createView(activity, "30");
			holder.icon = listItemHolder.getAppIcon();
			holder.title = listItemHolder.getAppName();
			holder.subtitle = listItemHolder.getSlogan();
			holder.downloadText = listItemHolder.getAppSize();
			holder.rating = listItemHolder.getAppStar();
			holder.progressBar = listItemHolder.getProgressBar();
			convertView.setTag(holder);

		} else {
			holder = (AdSingleViewHolder) convertView.getTag();
		}

		AdItem newsItem = (AdItem) getItem(position);

		// The placeholder is set before loading, so a recycled row does not keep the previous
		// item's icon while the new one loads.
		String iconUrl = newsItem.getCover();
		ImageView imgIcon = holder.icon;
		imgIcon.setTag(iconUrl);
		imgIcon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
		ImageLoader.getInstance().displayImage(iconUrl, imgIcon);

		TextView ad_text_appName = holder.title;
		ad_text_appName.setText(newsItem.getAppName());

		TextView ad_text_slogan = holder.subtitle;
		ad_text_slogan.setText(helper.formatFileSize(newsItem.getFlag()));

		TextView downloadText = holder.downloadText;
		// The label is hidden when videoUrl2 is not valid, so a row never shows 下载 without a
		// count.
		if (StringUtils.isValid(newsItem.getVideoUrl2())) {
			String downloadCount = helper.formatDownloadCount(newsItem.getVideoUrl2());
			downloadText.setText("下载" + downloadCount);
			downloadText.setVisibility(View.VISIBLE);
		} else {
			downloadText.setVisibility(View.GONE);
		}

		RatingBar san_text_baifenbi = holder.rating;
		san_text_baifenbi.setNumStars(5);
		san_text_baifenbi.setStepSize(0.5f);
		san_text_baifenbi.setIsIndicator(true);

		// Unlike the other adapters, a row with no valid code hides the rating; a valid code that
		// parses to 0 still shows three stars.
		if (StringUtils.isValid(newsItem.getCode())) {
			float scoreValue = helper.parseScore(newsItem.getCode());
			if (scoreValue != 0) {
				san_text_baifenbi.setRating(((float) scoreValue));
			} else {
				san_text_baifenbi.setRating((float) (3));
			}
			san_text_baifenbi.setVisibility(View.VISIBLE);
		} else {
			san_text_baifenbi.setVisibility(View.GONE);
		}

		JZADProgressBar ad_progress_application = holder.progressBar;
		ad_progress_application.setTag(newsItem.getStatus());
		AppDownloadClickHandler clickListener = null;
		// No badge view is passed, since this row layout's badge is not bound here.
		clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem,
				"30", "14", null, null);
		ad_progress_application.setOnClickListener(clickListener);

		return convertView;
	}

}
