/*
 * Binds AdItem objects to list rows, one item per row when listKind is "list_single" and two side
 * by side otherwise. getCount and getView agree on this mapping: in paired mode, row n shows items
 * 2n and 2n+1, and the right half is hidden when the last row has only one item. Each half shows
 * an icon, name, badge, size or download text, a rating, and a progress bar wired to an
 * AppDownloadClickHandler. In paired mode, tapping a half also opens the item through
 * LeftItemClickListener or RightItemClickListener, which read this adapter's activity and helper.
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
 * 应用列表适配器，非 list_single 时每行显示两项
 */
public class AdPairAdapter extends BaseAdapter {

	/**
	 * Shared with the caller and changed in place by clearItems and addItems; it must hold only
	 * AdItem objects, because getView casts them.
	 */
	private List items;
	private ImageLoader2 loader;
	/**
	 * Package-visible, together with helper, so that the left and right item click listeners can
	 * reach them through their host reference.
	 */
	Activity activity;
	private String listKind;
	AdUtils helper = new AdUtils();

	public AdPairAdapter(Activity activity, List items, ImageLoader2 loader, String listKind) {
		this.activity = activity;
		this.items = items;
		this.loader = loader;
		this.listKind = listKind;
	}

	/**
	 * Returns true on the first digit found. Callers pass only strings that already passed
	 * StringUtils.isValid.
	 */
	private boolean containsDigit(String s) {
		boolean containsDigit = false;

		// An empty string skips the loop and returns false.
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				containsDigit = true;
				break;
			}
		}

		return containsDigit;
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * A null argument is ignored; nothing here calls notifyDataSetChanged, so the caller must
	 * refresh the list view.
	 */
	public void addItems(List newItems) {
		if (newItems != null)
			items.addAll(newItems);
	}

	@Override
	public int getCount() {
		// Single rows show each item; paired rows round the item count up to pairs. For example,
		// 5 items give 3 rows and 4 items give 2.
		if ("list_single".equals(listKind)) {
			return items.size();
		}
		int totalCount = 0;
		if (items.size() % 2 == 0) {
			totalCount = items.size() / 2;
		} else {
			totalCount = items.size() / 2 + 1;
		}
		return totalCount;
	}

	/**
	 * In paired mode, position is a row index rather than an item index, so getView reads items
	 * directly instead of calling this.
	 */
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
		if ("list_single".equals(listKind)) {
			AdPairViewHolder holder = null;
			if (convertView == null) {
				holder = new AdPairViewHolder(this);
				AdListItemHolder listItemHolder = new AdListItemHolder();
				// Single mode reuses the one-item row layout with the fixed kind "21" rather than
				// listKind.
				convertView = listItemHolder.createView(activity, "21");
				holder.leftIcon = listItemHolder.getAppIcon();
				holder.leftTitle = listItemHolder.getAppName();
				holder.leftSubtitle = listItemHolder.getSlogan();
				holder.leftDownloadText = listItemHolder.getAppSize();
				holder.leftRating = listItemHolder.getAppStar();
				holder.leftProgressBar = listItemHolder.getProgressBar();
				holder.leftBadge = listItemHolder.getScore();
				convertView.setTag(holder);
			} else {
				holder = (AdPairViewHolder) convertView.getTag();
			}

			AdItem newsItem = (AdItem) getItem(position);

			String iconUrl = newsItem.getCover();
			ImageView imgIcon = holder.leftIcon;

			imgIcon.setTag(iconUrl);
			imgIcon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
			ImageLoader.getInstance().displayImage(iconUrl, imgIcon);

			TextView ad_text_appName = holder.leftTitle;
			ad_text_appName.setText(newsItem.getAppName());

			TextView ad_text_slogan = holder.leftSubtitle;
			ad_text_slogan.setText(newsItem.getMark());

			TextView text_fc_type = holder.leftBadge;
			if (StringUtils.isValid(newsItem.getLandingUrl())) {
				text_fc_type.setVisibility(View.VISIBLE);
				text_fc_type.setText(newsItem.getLandingUrl());
			} else {
				text_fc_type.setVisibility(View.GONE);
			}

			TextView downloadText = holder.leftDownloadText;
			String downloadCount = helper.formatDownloadCount(newsItem.getVideoUrl2());
			downloadText.setText("下载" + downloadCount);

			RatingBar san_text_baifenbi = holder.leftRating;
			san_text_baifenbi.setNumStars(5);
			san_text_baifenbi.setStepSize(0.5f);
			san_text_baifenbi.setIsIndicator(true);

			// A parsed score of 0 falls back to three stars.
			float scoreValue = helper.parseScore(newsItem.getCode());
			if (scoreValue != 0) {
				san_text_baifenbi.setRating(((float) scoreValue));
			} else {
				san_text_baifenbi.setRating((float) (3));
			}

			JZADProgressBar ad_progress_application = holder.leftProgressBar;
			ad_progress_application.setTag(newsItem.getStatus());
			AppDownloadClickHandler clickListener = null;
			// Single rows always pass the fixed codes "21" and "5", whatever listKind is.
			clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem,
					"21", "5", text_fc_type, null);
			ad_progress_application.setOnClickListener(clickListener);

		} else {
			AdPairViewHolder holder = null;
			if (convertView == null) {
				holder = new AdPairViewHolder(this);

				// The paired layout supplies no slogan widgets, so leftSubtitle stays null in this
				// mode.
				AdListItemTwoHolder listItemHolder = new AdListItemTwoHolder();
				convertView = listItemHolder.createView(activity, "21");
				holder.leftIcon = listItemHolder.getAppIcon();
				holder.leftTitle = listItemHolder.getAppName();
				holder.leftDownloadText = listItemHolder.getAppSize();
				holder.leftRating = listItemHolder.getAppStar();
				holder.leftProgressBar = listItemHolder.getProgressBar();
				holder.leftBadge = listItemHolder.getScore();
				holder.leftContainer = listItemHolder.getLayout();

				holder.rightIcon = listItemHolder.getAppIcon2();
				holder.rightTitle = listItemHolder.getAppName2();
				holder.rightDownloadText = listItemHolder.getAppSize2();
				holder.rightRating = listItemHolder.getAppStar2();
				holder.rightProgressBar = listItemHolder.getProgressBar2();
				holder.rightBadge = listItemHolder.getScore2();
				holder.rightContainer = listItemHolder.getLayout2();

				convertView.setTag(holder);
			} else {
				holder = (AdPairViewHolder) convertView.getTag();
			}

			AdItem newsItem1 = null;
			AdItem newsItem2 = null;

			// Example with 5 items: row 1 reads items 2 and 3. For row 2, 2*2+1 equals 5, so only
			// item 4 is read and newsItem2 stays null. For any position below getCount, newsItem1
			// is set.
			if (position * 2 + 1 < items.size()) {
				// 列表里面至少还有两项的时候
				newsItem1 = (AdItem) items.get(position * 2);
				newsItem2 = (AdItem) items.get(position * 2 + 1);
			} else if (position * 2 + 1 == items.size()) {
				newsItem1 = (AdItem) items.get(position * 2);
			}

			if (newsItem1 != null) {
				// Reset on every bind, because the view may be recycled.
				holder.leftContainer.setVisibility(View.VISIBLE);

				String iconUrl = newsItem1.getCover();
				ImageView imgIcon = holder.leftIcon;
				imgIcon.setTag(iconUrl);
				imgIcon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
				ImageLoader.getInstance().displayImage(iconUrl, imgIcon);

				TextView ad_text_appName = holder.leftTitle;
				ad_text_appName.setText(newsItem1.getAppName());

				TextView text_fc_type = holder.leftBadge;
				if (StringUtils.isValid(newsItem1.getLandingUrl())) {
					text_fc_type.setVisibility(View.VISIBLE);
					text_fc_type.setText(newsItem1.getLandingUrl());
					// Badge text size steps down with its content. Text with a digit and at most 4
					// characters uses 8.7, longer text with a digit uses 7.5, and text without
					// digits uses 7.0. For example, "9.5" gets 8.7 and "10000+" gets 7.5.
					if (containsDigit(newsItem1.getLandingUrl())) {
						if (newsItem1.getLandingUrl().length() <= 4) {
							text_fc_type.setTextSize(8.7f);
						} else {
							text_fc_type.setTextSize(7.5f);

						}
					} else {
						text_fc_type.setTextSize(7.0f);
					}

				} else {
					text_fc_type.setVisibility(View.GONE);
				}

				TextView downloadText = holder.leftDownloadText;
				// Paired rows show the file size formatted from the flag field, not the download
				// count that single mode shows.
				downloadText.setText(helper.formatFileSize(newsItem1.getFlag()));

				RatingBar san_text_baifenbi = holder.leftRating;
				san_text_baifenbi.setNumStars(5);
				san_text_baifenbi.setStepSize(0.5f);
				san_text_baifenbi.setIsIndicator(true);

				float scoreValue = helper.parseScore(newsItem1.getCode());
				if (scoreValue != 0) {
					san_text_baifenbi.setRating(((float) scoreValue));
				} else {
					san_text_baifenbi.setRating((float) (3));
				}

				JZADProgressBar ad_progress_application = holder.leftProgressBar;
				ad_progress_application.setTag(newsItem1.getStatus());
				AppDownloadClickHandler clickListener = null;
				clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem1,
						"21", "5", text_fc_type, null);
				ad_progress_application.setOnClickListener(clickListener);

				// The whole left half opens the item, while the progress bar inside keeps its own
				// download handler.
				holder.leftContainer.setOnClickListener(new LeftItemClickListener(this, newsItem1));
			}

			if (newsItem2 != null) {
				// Needed because a recycled row may have had its right half hidden for an odd last
				// item.
				holder.rightContainer.setVisibility(View.VISIBLE);

				String iconUrl2 = newsItem2.getCover();
				ImageView imgIcon2 = holder.rightIcon;
				imgIcon2.setTag(iconUrl2);
				imgIcon2.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
				ImageLoader.getInstance().displayImage(iconUrl2, imgIcon2);

				TextView ad_text_appName2 = holder.rightTitle;
				ad_text_appName2.setText(newsItem2.getAppName());

				TextView text_fc_type2 = holder.rightBadge;
				if (StringUtils.isValid(newsItem2.getLandingUrl())) {
					text_fc_type2.setVisibility(View.VISIBLE);
					text_fc_type2.setText(newsItem2.getLandingUrl());
					if (containsDigit(newsItem2.getLandingUrl())) {
						if (newsItem2.getLandingUrl().length() <= 4) {
							text_fc_type2.setTextSize(8.7f);
						} else {
							text_fc_type2.setTextSize(7.5f);
						}
					} else {
						text_fc_type2.setTextSize(7.0f);
					}
				} else {
					text_fc_type2.setVisibility(View.GONE);
				}

				TextView downloadText2 = holder.rightDownloadText;
				downloadText2.setText(helper.formatFileSize(newsItem2.getFlag()));

				RatingBar san_text_baifenbi2 = holder.rightRating;
				san_text_baifenbi2.setNumStars(5);
				san_text_baifenbi2.setStepSize(0.5f);
				san_text_baifenbi2.setIsIndicator(true);

				float scoreValue2 = helper.parseScore(newsItem2.getCode());
				if (scoreValue2 != 0) {
					san_text_baifenbi2.setRating(((float) scoreValue2));
				} else {
					san_text_baifenbi2.setRating((float) (3));
				}

				JZADProgressBar ad_progress_application2 = holder.rightProgressBar;
				ad_progress_application2.setTag(newsItem2.getStatus());
				AppDownloadClickHandler clickListener2 = null;
				clickListener2 = new AppDownloadClickHandler(activity, ad_progress_application2, newsItem2,
						"21", "5", text_fc_type2, null);
				ad_progress_application2.setOnClickListener(clickListener2);

				holder.rightContainer.setOnClickListener(new RightItemClickListener(this, newsItem2));
			} else {
				// INVISIBLE still takes layout space, so a lone left item keeps the place it has
				// in full rows.
				holder.rightContainer.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

}
