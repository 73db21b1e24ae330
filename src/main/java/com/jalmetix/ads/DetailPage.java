/*
 * Builds the detail screen for one stored push item inside a host Activity. The constructor makes
 * sure the shared AdCache requester and maps exist. It then finds the stored push whose image
 * equals the given id, saves a one-entry style list on a ListSaveThread, and registers a download
 * receiver. getView picks a layout from the item's button text: "1" shows app details, "2" a
 * big-image gallery, "3" opens the click-tracking URL. Any other value finishes the activity.
 * bindViews must run before bindDetail, because bindDetail fills and reveals the views it finds.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADGallery;
import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 详细信息页
 */
public class DetailPage {
    Activity activity;
    LinearLayout detailLayout;
    /**
     * Looks views and drawables up by resource name and supplies network type, file-size
     * formatting and pixel scaling.
     */
    AdUtils viewFinder = new AdUtils();
    private ImageLoader2 imageLoader;

    private RelativeLayout bodyLayout;
    private RelativeLayout noDataLayout;
    private TextView noDataText;

    private ImageView appIcon;
    private TextView appName;
    private TextView appSize;
    private TextView appVersion;

    private LinearLayout imageUrlsLayout;
    LinearLayout imageUrlsTextLayout;
    private TextView imageUrlsText;
    private TextView imageUrlsButton;
    GridView imageUrlsGrid;

    private View contentLine;
    TextView contentText;
    /**
     * False means the next toggleContentLines call limits the text to 3 lines; true means it lifts
     * the limit again.
     */
    private boolean contentExpanded = false;

    public JZADProgressBar progressBar;

    /**
     * Width of one screenshot before scaling; the grid width is this scaled value times the image
     * count.
     */
    float maxImageWidth = 240.00F;

    AdCacheDao itemStore;
    public DownloadReceiver4 receiver;
    /**
     * Stays null when pushId is not valid or no stored push matches, and getView then finishes the
     * activity.
     */
    private AdItem item;
    Handler handler = new DownloadHandler4(this);

    /**
     * The cache fields are created only when null, so every page built in the process shares the
     * same maps and requester.
     */
    public DetailPage(Activity activity, String pushId) {
        if (AdCache.requester == null) {
            AdCache.requester = new AdManager(activity, 3);
        }
        if (AdCache.loadedIcons == null) {
            AdCache.loadedIcons = new HashMap<>();
        }
        if (AdCache.loadedBanners == null) {
            AdCache.loadedBanners = new HashMap<>();
        }
        if (AdCache.clickCounts == null) {
            AdCache.clickCounts = new HashMap<>();
        }
        if (AdCache.impressionCounts == null) {
            AdCache.impressionCounts = new HashMap<>();
        }
        if (AdCache.tagMap == null) {
            AdCache.tagMap = new HashMap<>();
        }
        this.activity = activity;
        this.itemStore = new AdCacheDao(this.activity);
        this.imageLoader = new ImageLoader2(this.activity);

        // Items are matched on getImage equality with pushId, and the break keeps the first match
        // in the list.
        if (StringUtils.isValid(pushId)) {
            List result = this.itemStore.loadPushes();
            if ((result != null) && (result.size() > 0)) {
                for (Object anAlmRst : result) {
                    AdItem item = (AdItem) anAlmRst;
                    if (item != null && StringUtils.isValid(item.getImage())
                            && item.getImage().equals(pushId)) {
                        this.item = item;
                        if (this.item != null) {
                            // The style entry copies the push's title, image and lang into icon,
                            // image and button text, with font name "4001" and colour "0". "4001"
                            // is also the code later given to AppDownloadClickHandler. The list is
                            // saved on its own thread so the constructor does not wait for
                            // storage.
                            List<AdStyle> list = new ArrayList<>();
                            AdStyle rItem = new AdStyle();
                            rItem.setFontName("4001");
                            rItem.setFontColor("0");
                            rItem.setIconUrl(this.item.getTitle());
                            rItem.setImageUrl(this.item.getImage());
                            rItem.setButtonText(this.item.getLang());
                            list.add(rItem);
                            new ListSaveThread(this, list).start();
                        }
                        break;
                    }
                }
            }

            // The receiver is created and registered whenever pushId is valid, even if no push
            // matched; with an invalid id, receiver stays null.
            this.receiver = new DownloadReceiver4(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
            this.activity.registerReceiver(this.receiver, filter);
        }
    }

    /**
     * The first call (flag false) caps the text at 3 lines and sets the flag; the next call allows
     * up to 100 lines and clears it. The two states alternate on each tap.
     */
    final void toggleContentLines(Activity activity, TextView contentText) {
        if (!this.contentExpanded) {
            contentText.setSingleLine(false);
            contentText.setMaxLines(3);
            contentText.setMinLines(1);
            this.contentExpanded = true;
        } else {
            contentText.setSingleLine(false);
            contentText.setMaxLines(100);
            contentText.setMinLines(1);

            this.contentExpanded = false;
        }

    }

    /**
     * 绑定大图到对应的Adapter上
     */
    private void bindBigImages() {
        // Reads AppConfig2.secondaryItemList, so getView's "2" branch assigns that list before
        // calling here. The gallery opens at position 0, and item clicks go to an ItemOpenListener
        // over the same adapter.
        String gallId = "jzad_30_tab_content_recom_GuidePages";
        JZADGallery bigImgGallery = (JZADGallery) this.viewFinder.findViewByName(this.activity, gallId, detailLayout);

        Activity mActivity = this.activity;
        List bigImgList = AppConfig2.getInstance().secondaryItemList;
        String itemRef = "bigimgOFdetailClick";
        final BigImageAdapter adapter = new BigImageAdapter(mActivity, bigImgList, itemRef, null, bigImgGallery);
        bigImgGallery.setAdapter(adapter);
        bigImgGallery.setSelection(0);
        bigImgGallery.setOnItemClickListener(new ItemOpenListener(Objects.requireNonNull(adapter)));
    }

    /**
     * 查找并初始化各个View
     */
    private void bindViews() {
        // Every lookup searches detailLayout, so getView must inflate it first. The page starts
        // with the "正在加载中" placeholder visible, and the icon, screenshot row, content line and
        // progress bar hidden. In the "3" branch they stay that way, since bindDetail is not
        // called there.
        String baseId = "jzad_30_detail_body";
        this.bodyLayout = (RelativeLayout) this.viewFinder.findViewByName(this.activity, baseId, this.detailLayout);

        String noDataId = "jzad_30_detail_nodata_body";
        this.noDataLayout = (RelativeLayout) this.viewFinder.findViewByName(this.activity, noDataId, this.detailLayout);

        String noDataTextId = "jzad_30_nodata";
        this.noDataText = (TextView) this.viewFinder.findViewByName(this.activity, noDataTextId, this.detailLayout);

        this.noDataLayout.setVisibility(View.VISIBLE);

        this.noDataText.setText("正在加载中. . .");

        String nameId = "jzad_30_appname";
        this.appName = (TextView) this.viewFinder.findViewByName(this.activity, nameId, this.detailLayout);

        String iconId = "jzad_30_appicon";
        this.appIcon = (ImageView) this.viewFinder.findViewByName(this.activity, iconId, this.detailLayout);

        String sizeId = "jzad_30_appsize";
        this.appSize = (TextView) this.viewFinder.findViewByName(this.activity, sizeId, this.detailLayout);

        String versionId = "jzad_30_appversion";
        this.appVersion = (TextView) this.viewFinder.findViewByName(this.activity, versionId, this.detailLayout);
        this.imageUrlsLayout = (LinearLayout) this.viewFinder.findViewByName(this.activity, "jzad_30_imageUrlsLayout", this.detailLayout);
        this.imageUrlsTextLayout = (LinearLayout) this.viewFinder.findViewByName(this.activity, "jzad_30_imageUrls_text_layout", this.detailLayout);
        this.imageUrlsText = (TextView) this.viewFinder.findViewByName(this.activity, "jzad_30_imageUrls_text", this.detailLayout);
        this.imageUrlsButton = (TextView) this.viewFinder.findViewByName(this.activity, "jzad_30_imageUrls_text_button", this.detailLayout);
        String girdViewId = "jzad_30_imageUrls";
        this.imageUrlsGrid = (GridView) this.viewFinder.findViewByName(this.activity, girdViewId, this.detailLayout);
        this.contentLine = this.viewFinder.findViewByName(this.activity, "jzad_30_contentLine", this.detailLayout);

        String contentId = "jzad_30_content";
        this.contentText = (TextView) this.viewFinder.findViewByName(this.activity, contentId, this.detailLayout);

        String mBarId = "jzad_30_mBar";
        this.progressBar = (JZADProgressBar) this.viewFinder.findViewByName(this.activity, mBarId, this.detailLayout);
        this.progressBar.setShowlabel(true);
        this.progressBar.setShowPercent(false);
        this.progressBar.setShowPercentSize(false);
        this.appIcon.setVisibility(View.GONE);
        this.imageUrlsLayout.setVisibility(View.GONE);
        this.contentLine.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * 绑定数据到对应的详细信息View上
     */
    private void bindDetail() {
        // Swaps the loading placeholder for the body, then fills it from restoreAdState's result
        // rather than from the stored item directly.
        this.bodyLayout.setVisibility(View.VISIBLE);
        this.noDataLayout.setVisibility(View.GONE);

        final AdItem resItem = this.viewFinder.restoreAdState(this.activity, this.item);

        // The item's flag field holds the size that is formatted for the "大小：" label.
        String fileSize = this.viewFinder.formatFileSize(resItem.getFlag());

        this.appName.setText(resItem.getAppName());

        String iconUrl = resItem.getCover();
        if (StringUtils.isValid(iconUrl)) {
            this.appIcon.setTag(iconUrl);
            String defIcon = "Icon_pushLogo";
            // loadBitmap returns a bitmap at once or null; on null, the "jzad_30_button_gray"
            // drawable is shown in its place.
            Bitmap cachedBitmap = this.imageLoader.loadBitmap(iconUrl, defIcon, new ImageTagCallback(this));
            if (cachedBitmap == null) {
                int resId = this.viewFinder.getDrawableId(this.activity, "jzad_30_button_gray");
                this.appIcon.setImageResource(resId);
            } else {
                this.appIcon.setImageBitmap(cachedBitmap);
            }
            this.appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        this.appSize.setText("大小：" + fileSize);
        // The version label is built from the item's thumb field.
        this.appVersion.setText("版本：" + resItem.getThumb());

        // 此处开始判断网络环境
        String curNetwork = this.viewFinder.getNetworkType(this.activity);
        if (resItem.getImageUrls() != null) {
            String imageUrls = resItem.getImageUrls();
            // Screenshot URLs are joined by the section sign U+00A7, so "a.png§b.png" gives two
            // entries.
            String[] array = imageUrls.split("\u00a7");
            // WiFi and 3G load the screenshots straight into the grid. "_2G_NETWORK" and
            // "_CONN_NETWORK" show a data-cost warning whose tap hands the raw URL array to
            // GridShowClickListener. Any other type shows a no-network message whose tap goes to
            // SettingsClickListener4.
            switch (curNetwork) {
                case "_WIFI_NETWORK":
                case "_3G_NETWORK":
                    List list = new ArrayList();
                    if (array.length > 0) {
                        this.imageUrlsTextLayout.setVisibility(View.GONE);
                        this.imageUrlsGrid.setVisibility(View.VISIBLE);
                        for (String s : array) {
                            // Each URL is wrapped in an AdItem through its ad format field, which
                            // is what BigImageAdapter is given.
                            AdItem tItem = new AdItem();
                            tItem.setAdFormat(s);
                            list.add(tItem);
                        }
                    }

                    // Columns equal the image count, and the width is scaleWidth(240) times that
                    // count. For example, two URLs give a single row of 2 columns, twice the
                    // scaled width.
                    this.imageUrlsGrid.setNumColumns(list.size());
                    int width = this.viewFinder.scaleWidth(this.activity, maxImageWidth) * list.size();
                    this.imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

                    GridView gridview = this.imageUrlsGrid;
                    String itemRef = "bigimgOFdetail";
                    final BigImageAdapter adapter = new BigImageAdapter(this.activity, list, itemRef, gridview, null);
                    this.imageUrlsGrid.setAdapter(adapter);
                    ItemDetailListener itemOpenListener = new ItemDetailListener(Objects.requireNonNull(adapter));
                    this.imageUrlsGrid.setOnItemClickListener(itemOpenListener);
                    break;
                case "_2G_NETWORK":
                case "_CONN_NETWORK":
                    this.imageUrlsTextLayout.setVisibility(View.VISIBLE);
                    this.imageUrlsGrid.setVisibility(View.GONE);
                    this.imageUrlsText.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
                    this.imageUrlsButton.setText("需要加载图片，请点击此处");
                    this.imageUrlsTextLayout.setOnClickListener(new GridShowClickListener(this, array));
                    break;
                default:
                    this.imageUrlsTextLayout.setVisibility(View.VISIBLE);
                    this.imageUrlsGrid.setVisibility(View.GONE);
                    this.imageUrlsText.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
                    this.imageUrlsButton.setText("需要设置网络，请点击此处");
                    this.imageUrlsTextLayout.setOnClickListener(new SettingsClickListener4(this));
                    break;
            }

            this.imageUrlsLayout.setVisibility(View.VISIBLE);
        } else {
            this.imageUrlsLayout.setVisibility(View.GONE);
        }

        // The description text comes from the item's uuid field; taps on it go to
        // RetryClickListener5 with this page.
        this.contentText.setText(resItem.getUuid());
        this.contentText.setOnClickListener(new RetryClickListener5(this));

        // The progress bar's tag is set to the item's status before AppDownloadClickHandler is
        // attached to that same bar.
        this.progressBar.setTag(resItem.getStatus());
        AppDownloadClickHandler clickWrapper = new AppDownloadClickHandler(this.activity, this.progressBar, resItem,
                "40", "4001", null, null);
        this.progressBar.setOnClickListener(clickWrapper);
        // Unless the network type is exactly "_NO_NETWORK", the click handler is fired here, so
        // its action starts without a user tap.
        if (!"_NO_NETWORK".equals(curNetwork)) {
            this.progressBar.performClick();
        }

        // Revealed only at the end, so a failure earlier in binding leaves these views hidden.
        this.appIcon.setVisibility(View.VISIBLE);
        this.contentLine.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * @return 返回配置的View
     */
    public View getView() {
        int result = 0;
        if ((this.item != null) && (this.item.getButtonText().equals("1"))) {
            this.detailLayout = (LinearLayout) this.viewFinder.inflateLayout(this.activity, "jzad_30_push_detail");
            this.bindViews();
            this.bindDetail();
            result = 1;
        } else if ((this.item != null) && (this.item.getButtonText().equals("2"))) {
            // For "2", a one-entry list with the item's ad format and click tracking replaces the
            // shared secondaryItemList, which bindBigImages and GalleryViewFactory both read.
            List list = new ArrayList();
            AdItem tItem = new AdItem();
            tItem.setAdFormat(this.item.getAdFormat());
            tItem.setClickTracking(this.item.getClickTracking());
            list.add(tItem);
            AppConfig2.getInstance().secondaryItemList = list;
            this.detailLayout = (LinearLayout) this.viewFinder.inflateLayout(this.activity, "jzad_30_detail_bigimg_large");
            this.bindBigImages();
            result = 1;
        } else if ((this.item != null) && (this.item.getButtonText().equals("3"))) {
            this.detailLayout = (LinearLayout) this.viewFinder.inflateLayout(this.activity, "jzad_30_push_detail");
            this.bindViews();
            // For "3", the page is laid out, then a valid click-tracking URL is opened with
            // ACTION_VIEW and the activity finishes. Without a valid URL, the layout stays on its
            // loading placeholder.
            if (StringUtils.isValid(this.item.getClickTracking())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.item.getClickTracking()));
                this.activity.startActivity(intent);
                result = 1;

                this.activity.finish();
            }
        } else {
            // On this path detailLayout is not assigned, so a first call returns null.
            this.activity.finish();
        }
        return this.detailLayout;
    }
}
