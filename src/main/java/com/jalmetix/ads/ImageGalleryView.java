/*
 * Shows the ads in AppConfig's adList as a gallery with one dot per page. getView inflates the
 * layout and must be called before populateGallery, which builds an ImageGridAdapter over the
 * list, selects the item at AppConfig's retryCount and adds the dots.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADGallery;

import java.util.List;

public class ImageGalleryView {
    private LinearLayout layout;
    private ImageLoader2 imageLoader;
    private AdUtils resHelper = new AdUtils();
    private Activity activity;

    public View getView() {
        layout = (LinearLayout) resHelper.inflateLayout(activity, "jzad_30_detail_bigimg_large");
        return layout;
    }// end method

    /**
     * The dots are rebuilt on each call, since the group is emptied first; a single ad hides the
     * group, and more than one ad gets one dot each, with the dot at focusedIndex using the
     * focused drawable.
     */
    public void populateGallery() {
        List<AdItem> recomList = AppConfig.getInstance().adList;
        int focusedIndex = AppConfig.getInstance().retryCount;
        JZADGallery gallery = (JZADGallery) resHelper.findViewByName(
                activity, "jzad_30_tab_content_recom_GuidePages", layout);
        ViewGroup imgAdPointGroup = (ViewGroup) resHelper.findViewByName(
                activity, "jzad_30_tab_content_recom_ViewGroup", layout);
        imgAdPointGroup.removeAllViews();
        if (recomList.size() == 1) {
            imgAdPointGroup.setVisibility(View.GONE);
        }

        ImageGridAdapter galleryAdapter = null;
        if (recomList != null && recomList.size() > 0) {
            // All images share the image type that the opener set in the first item's tips.
            String cachePath = recomList.get(0).getTips();
            galleryAdapter = new ImageGridAdapter(activity, 
                    recomList, cachePath, null, gallery, imageLoader);
        }
        // With an empty list both the gallery and the click listener get a null adapter.
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(focusedIndex);
        gallery.setOnItemClickListener(new GridFinishClickListener(galleryAdapter));
        if (recomList != null && recomList.size() > 1) {
            int length = recomList.size();
            ImageView[] imgAdPointList = new ImageView[length];
            for (int i = 0; i < imgAdPointList.length; i++) {
                ImageView imgview = new ImageView(activity);
                // Each dot is 7.33 dp square through dpToPx, while setMargins takes raw pixels, so
                // the margins of 5 and 15 do not scale with screen density.
                LinearLayout.LayoutParams view_param = new LinearLayout.LayoutParams(
                        resHelper.dpToPx(activity, 7.33f),
                        resHelper.dpToPx(activity, 7.33f));
                view_param.setMargins(5, 0, 5, 15);
                imgview.setLayoutParams(view_param);
                imgAdPointList[i] = imgview;
                int selected_imageID = 0;
                if (i == focusedIndex) {
                    selected_imageID = resHelper.getDrawableId(activity,
"jzad_30_icon_page_indicator_focused");
                    imgAdPointList[i].setBackgroundResource(selected_imageID);
                } else {
                    selected_imageID = resHelper
                            .getDrawableId(activity, "jzad_30_icon_page_indicator");
                    imgAdPointList[i].setBackgroundResource(selected_imageID);
                }
                imgAdPointGroup.addView(imgAdPointList[i]);
            }// end for
            // PageIndicatorListener receives the same dot array built here.
            gallery.setOnItemSelectedListener(new PageIndicatorListener(
                    activity, imgAdPointList));
        }// end if
    }// end method

    public ImageGalleryView(Activity activity) {
        this.activity = activity;
        imageLoader = new ImageLoader2(activity);
    }
}// end class
