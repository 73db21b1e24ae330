/*
 * Binds a list of AdItem objects to rows of an Android list, choosing between two row layouts by
 * the listKind string given at construction. getView builds a row only when there is no view to
 * recycle, keeps its widget references in an AdItemViewHolder stored as the view's tag, and then
 * fills those widgets from the item at that position. The keyword kinds "searchDFKeys",
 * "sortDFKeys" and "sort_singleDFKeys" get a SearchItem row with icon, title and subtitle. Every
 * other kind gets an AdListItemHolder row with a rating, download text, badge and a progress bar
 * whose click handler depends on the kind.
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
 * 应用列表适配器
 */
public class AdItemAdapter extends BaseAdapter {

    /**
     * Shared with the caller and changed in place by clearItems and addItems; getView casts each
     * element to AdItem, so the list must hold only AdItem objects.
     */
    private List items;
    private Activity activity;

    /**
     * Must be non-null, because getView calls equals on it; it is fixed for the adapter's
     * lifetime, so a recycled view always carries a holder of the same row type.
     */
    private String listKind;
    private AdUtils helper = new AdUtils();

    public AdItemAdapter(Activity activity, List items, String listKind, ImageLoader2 settings) {
        this.activity = activity;
        this.items = items;
        this.listKind = listKind;
    }

    /**
     * Changes the shared list in place without calling notifyDataSetChanged, so the caller must
     * notify the list view itself.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * A null argument is ignored instead of throwing.
     */
    public void addItems(List newItems) {
        if (newItems != null) {
            items.addAll(newItems);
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
        AdItemViewHolder holder = null;
        if (convertView == null) {
            holder = new AdItemViewHolder(this);

            if (listKind.equals("searchDFKeys")
                    || listKind.equals("sortDFKeys")
                    || listKind.equals("sort_singleDFKeys")) {
                SearchItem searchItem = new SearchItem();
                convertView = searchItem.inflate(activity, listKind);
                // SearchItem rows fill only icon, title and subtitle; the other holder fields stay
                // null, which is why the keyword branch below touches only these three.
                holder.icon = searchItem.getIcon();
                holder.title = searchItem.getAppName();
                holder.subtitle = searchItem.getSlogan();
                // Storing the holder as the tag lets the else branch recover the widgets from a
                // recycled view without looking them up again.
                convertView.setTag(holder);
            } else {
                AdListItemHolder listItemHolder = new AdListItemHolder();
                convertView = listItemHolder.createView(activity, listKind);
                holder.icon = listItemHolder.getAppIcon();
                holder.title = listItemHolder.getAppName();
                holder.subtitle = listItemHolder.getSlogan();
                holder.downloadText = listItemHolder.getAppSize();
                holder.rating = listItemHolder.getAppStar();
                holder.progressBar = listItemHolder.getProgressBar();
                holder.badge = listItemHolder.getScore();
                convertView.setTag(holder);
            }

        } else {
            holder = (AdItemViewHolder) convertView.getTag();
        }

        AdItem newsItem = (AdItem) getItem(position);
        if (listKind.equals("searchDFKeys")
                || listKind.equals("sortDFKeys")
                || listKind.equals("sort_singleDFKeys")) {
            holder.title.setText(newsItem.getImpressionUrl());
            // Only the search kind changes the title further: an item without a valid cover gets a
            // 1-based rank prefix, so position 0 shows as "1. " followed by its text.
            if (listKind.equals("searchDFKeys")) {
                if (StringUtils.isValid(newsItem.getCover())) {
                    holder.title.setText(newsItem.getImpressionUrl());
                } else {
                    holder.title.setText((position + 1) + ". " + newsItem.getImpressionUrl());
                }
            }

            TextView ad_txt_slogen = holder.subtitle;
            if (StringUtils.isValid(newsItem.getMark())) {
                ad_txt_slogen.setVisibility(View.VISIBLE);
                ad_txt_slogen.setText(newsItem.getMark());
            } else {
                ad_txt_slogen.setVisibility(View.GONE);
            }

            String iconUrl = newsItem.getCover();
            ImageView img_appIcon = holder.icon;
            // An invalid cover hides the icon. Otherwise a placeholder drawable is set first, so a
            // recycled row does not keep the previous item's picture while ImageLoader fetches
            // this one.
            if (StringUtils.isValid(iconUrl)) {
                img_appIcon.setVisibility(View.VISIBLE);
                img_appIcon.setTag(iconUrl);
                img_appIcon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
                ImageLoader.getInstance().displayImage(iconUrl, img_appIcon);
            } else {
                img_appIcon.setVisibility(View.GONE);
            }
        } else {

            // Non-keyword rows request the icon without checking the cover URL.
            String iconUrl = newsItem.getCover();
            ImageView imgIcon = holder.icon;
            imgIcon.setTag(iconUrl);
            imgIcon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
            ImageLoader.getInstance().displayImage(iconUrl, imgIcon);

            TextView ad_text_appName = holder.title;
            ad_text_appName.setText(newsItem.getAppName());

            TextView ad_text_slogan = holder.subtitle;
            ad_text_slogan.setText(newsItem.getMark());

            TextView text_fc_type = holder.badge;
            if (StringUtils.isValid(newsItem.getLandingUrl())) {
                text_fc_type.setVisibility(View.VISIBLE);
                text_fc_type.setText(newsItem.getLandingUrl());
            } else {
                text_fc_type.setVisibility(View.GONE);
            }

            TextView downloadText = holder.downloadText;
            String downloadCount = helper.formatDownloadCount(newsItem.getVideoUrl2());
            // The label is the prefix 下载 followed by the count from AdUtils.formatDownloadCount.
            downloadText.setText("下载" + downloadCount);

            RatingBar san_text_baifenbi = holder.rating;
            // Set on every bind because rows are recycled: five stars, half-star steps, and no
            // touch input.
            san_text_baifenbi.setNumStars(5);
            san_text_baifenbi.setStepSize(0.5f);
            san_text_baifenbi.setIsIndicator(true);

            float scoreValue = helper.parseScore(newsItem.getCode());
            // A parsed score of 0 falls back to three stars, so a score of 0 shows the same as
            // three.
            if (scoreValue != 0) {
                san_text_baifenbi.setRating(((float) scoreValue));
            } else {
                san_text_baifenbi.setRating((float) (3));
            }

            JZADProgressBar ad_progress_application = holder.progressBar;
            // The tag is overwritten with this item's status on every bind, so a recycled row does
            // not keep the previous item's value.
            ad_progress_application.setTag(newsItem.getStatus());
            AppDownloadClickHandler clickListener = null;
            // Only kinds "28", "29" and "32" get a handler, each paired with its own second code.
            // For any other kind the listener passed on is null, which also removes a handler left
            // on a recycled row.
            if (listKind.equals("28")) {
                clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem,
                        "28", "10", text_fc_type, null);
            } else if (listKind.equals("29")) {
                clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem,
                        "29", "13", text_fc_type, null);
            } else if (listKind.equals("32")) {
                clickListener = new AppDownloadClickHandler(activity, ad_progress_application, newsItem,
                        "32", "15", text_fc_type, null);
            }
            ad_progress_application.setOnClickListener(clickListener);
        }

        return convertView;
    }

}
