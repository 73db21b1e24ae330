/*
 * Builds the large-image gallery from shared AppConfig2 state. createView inflates the layout and
 * passes it to bindGallery. bindGallery fills the gallery from secondaryItemList and opens it at
 * itemCount. With two or more images, it also adds one indicator dot per image, with the current
 * one focused. A PageIndicatorListener holding those dots is attached to item selection.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADGallery;

import java.util.List;
import java.util.Objects;

/* 创建Gallery View工厂 */
public class GalleryViewFactory {

    public View createView(Activity mActivity) {
        AdUtils viewUtils = new AdUtils();

        LinearLayout detailView = (LinearLayout) viewUtils.inflateLayout(mActivity, "jzad_30_detail_bigimg_large");
        detailView.setWillNotCacheDrawing(true);

        bindGallery(mActivity, detailView);

        return detailView;
    }

    /**
     * 绑定Gallery到对应的Adapter上
     *
     * @param mActivity      上下文
     * @param recomDetailLayout 主布局文件
     */
    public void bindGallery(Activity mActivity, LinearLayout recomDetailLayout) {
        AdUtils viewUtils = new AdUtils();

        List bigImgList = AppConfig2.getInstance().secondaryItemList;
        int frontSwitch = AppConfig2.getInstance().itemCount;
        String gallId = "jzad_30_tab_content_recom_GuidePages";
        JZADGallery bigImgGallery = (JZADGallery) viewUtils.findViewByName(mActivity, gallId, recomDetailLayout);

        String viewGroupId = "jzad_30_tab_content_recom_ViewGroup";
        ViewGroup viewGroup = (ViewGroup) viewUtils.findViewByName(mActivity, viewGroupId, recomDetailLayout);
        // Clears dots from any earlier bind, so binding the same layout again does not stack a
        // second row.
        viewGroup.removeAllViews();

        // A single image hides the dot row; with none, the row is not hidden but no dots are
        // added.
        if (bigImgList.size() == 1) {
            viewGroup.setVisibility(View.GONE);
        }

        String itemRef = "bigimgOFdetailClick";
        final BigImageAdapter adapter = new BigImageAdapter(mActivity, bigImgList, itemRef, null, bigImgGallery);
        bigImgGallery.setAdapter(adapter);
        // itemCount sets both the first gallery position and the focused dot. For example,
        // itemCount 2 with four images selects the third image and the third dot.
        bigImgGallery.setSelection(frontSwitch);
        bigImgGallery.setOnItemClickListener(new ItemFinishListener(Objects.requireNonNull(adapter)));
        if ((bigImgList != null) && (bigImgList.size() > 1)) {
            // 此时添加点标识显示控件
            int size = bigImgList.size();
            ImageView[] dotImageViews = new ImageView[size];
            for (int i = 0; i < size; i++) {
                ImageView dotImageView = new ImageView(mActivity);
                //设置大小
                int asisVW = viewUtils.dpToPx(mActivity, 7.33F);
                int asisVH = viewUtils.dpToPx(mActivity, 7.33F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(asisVW, asisVH);
                params.setMargins(5, 0, 5, 15);
                dotImageView.setLayoutParams(params);
                dotImageViews[i] = dotImageView;

                if (i == frontSwitch) {
                    String imgId = "jzad_30_icon_page_indicator_focused";
                    int src = viewUtils.getDrawableId(mActivity, imgId);
                    dotImageViews[i].setBackgroundResource(src);
                } else {
                    String imgId = "jzad_30_icon_page_indicator";
                    int src = viewUtils.getDrawableId(mActivity, imgId);
                    dotImageViews[i].setBackgroundResource(src);
                }
                viewGroup.addView(dotImageViews[i]);
            }
            // The listener receives the same dot array built here, in gallery order.
            bigImgGallery.setOnItemSelectedListener(new PageIndicatorListener(mActivity, dotImageViews));
        }
    }
}
