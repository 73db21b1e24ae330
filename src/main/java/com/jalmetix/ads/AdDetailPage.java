/*
 * Builds and fills a detail screen for one ad item. The constructor takes the current ad from the
 * AppConfig singleton and registers a receiver for the download action. getRootView must run
 * before loadAll, because initViews looks up every view inside rootLayout and hides most of them.
 * loadRecommend reads a cached payload and posts 11 or -11 to uiHandler, the codes callback acts
 * on. callback either starts a reload thread or shows the cache through handleResult(33).
 * handleResult shows an error, or stores the payload, builds a list of AdStyle records, hands them
 * to a thread and calls bindData to fill and reveal the views.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetix.common.component.JZADProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AdDetailPage {
    /**
     * Looked up in initViews and hidden there. bindData tags it with the ad status, gives it the
     * download click handler and shows it.
     */
    public JZADProgressBar progressBar;
    /**
     * Registered against the activity in the constructor for the
     * com.jalmetix.jzadSDK.action.DOWNLOAD action.
     */
    public DownloadReceiver downloadReceiver;
    /**
     * Payload shared by the loading and display steps. loadRecommend fills it from the cache and
     * loadDetail from the service. callback, handleResult and bindData read it.
     */
    public AdPayload detailResult;
    /**
     * Receives the result codes posted by loadRecommend (11 or -11) and loadDetail (22 or -22,
     * with arg1 holding the numeric result code when there is one).
     */
    private Handler uiHandler = new DetailMessageHandler(this);
    Handler loadHandler = new DownloadHandler5(this);
    /**
     * Cache store for payloads. loadRecommend reads through loadDetail(appInfo), and handleResult
     * writes fresh payloads under appInfo.getImage().
     */
    AdCacheDao loader;
    /**
     * Starts as AppConfig's defaultAd. bindData replaces it with the payload's config item, then
     * copies sourceId and userId back onto the new item.
     */
    AdItem appInfo;
    /**
     * Taken from appInfo.getDetail() in the constructor. Used as the AdStyle title and restored
     * onto the replacement appInfo in bindData.
     */
    private String sourceId;
    /**
     * Taken from appInfo.getClickUrl(). Used as the AdStyle subtitle and restored onto the
     * replacement appInfo in bindData.
     */
    private String userId;
    /**
     * Read from AppConfig's baseUrl. Compared against a fixed set of codes to pick the AdStyle
     * colour in handleResult and the download type in bindData.
     */
    private String channelCode;
    private ImageLoader2 activityHelper;
    AdUtils resHelper = new AdUtils();
    /**
     * When true, the next toggleContent call expands the description and clears the flag. It
     * starts true, so the first tap expands.
     */
    private boolean contentExpanded = true;
    /**
     * Read from the "isUxbanner" intent extra, defaulting to false. When set, initViews hides the
     * search and download title buttons, and the flag is passed on to both list adapters.
     */
    boolean fromUxBanner;
    /**
     * The three display strings are derived in handleResult. bindData reads appRating back through
     * Float.parseFloat, so it has to hold a number.
     */
    private String appSize;
    private String appRating;
    private String downloadCount;
    /**
     * These raw stats come from the passed ad's own fields. handleResult replaces only the empty
     * ones with values from the downloaded config.
     */
    private String rawSize;
    private String rawRating;
    private String rawDownloadCount;
    private String rawShareCount;
    private String rawCommentCount;
    private String rawFavCount;
    Activity activity;
    private LinearLayout rootLayout, loadingLayout;
    private RelativeLayout detailBody, noDataBody;
    private TextView noDataText;
    private TextView titleText;
    private ImageView appIcon;
    private TextView appSizeText;
    private RatingBar appRatingBar;
    private TextView downloadCountText, shareCountText, commentCountText, favCountText;
    private TextView versionText;
    private LinearLayout imageUrlsLayout;
    private LinearLayout imageUrlsTextLayout;
    private TextView imageUrlsText;
    private TextView imageUrlsTextButton;
    private GridView imageUrlsGrid;
    private LinearLayout shareButtonLayout, storeButtonLayout;
    private TextView contentText;
    private View contentLine;
    TextView contentView;
    private LinearLayout contentControlLayout;
    TextView contentControlText;
    ImageView contentControlIcon;
    private TextView commentText;
    private View commentLine;
    private LinearLayout commentBottom;
    private TextView concernText;
    private View concernLine;
    private LinearLayout concernLayout;
    private GridView concernGuidePages;
    private ViewGroup concernViewGroup;
    private TextView recomText;
    private View recomLine;
    private GridView recomGuidePages;
    private ViewGroup recomViewGroup;
    /**
     * Width of one screenshot column in dp. bindData multiplies the scaled width by the screenshot
     * count to size the grid.
     */
    private float itemWidthDp = 240.0f;

    /**
     * Needs an activity whose intent is already set, because the isUxbanner extra is read here,
     * and it needs AppConfig's defaultAd to be non-null.
     */
    public AdDetailPage(Activity activity) {
        AppConfig.getInstance().enabled = true;
        this.activity = activity;
        loader = new AdCacheDao(activity);
        appInfo = AppConfig.getInstance().defaultAd;
        channelCode = AppConfig.getInstance().baseUrl;
        fromUxBanner = activity.getIntent().getBooleanExtra("isUxbanner", false);
        // The getters are mapped by position: flag gives size, code gives rating, videoUrl2 gives
        // downloads, token gives shares, sign gives comments and source gives favourites.
        // handleResult uses the same mapping for its fallbacks.
        rawSize = appInfo.getFlag();
        rawRating = appInfo.getCode();
        rawDownloadCount = appInfo.getVideoUrl2();
        rawShareCount = appInfo.getToken();
        rawCommentCount = appInfo.getSign();
        rawFavCount = appInfo.getSource();
        sourceId = appInfo.getDetail();
        userId = appInfo.getClickUrl();
        activityHelper = new ImageLoader2(activity);
        downloadReceiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
        // From here on, broadcasts with this action reach downloadReceiver for as long as it stays
        // registered.
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * For 11, the date in the passed ad's link is compared with the date in the cached config's
     * link. When the cached date is older, ReloadThread runs. When it is not, the cache is shown
     * at once through handleResult(33). When either date is missing, ReloadThreadB runs. For -11,
     * ReloadThreadC runs. Any other code does nothing.
     */
    void callback(int resultCode) {
        Date startDate = null, endDate = null;
        if (resultCode == 11) {
            // loadRecommend turns a payload with no config into -11, so in the 11 branch
            // detailResult.getAdConfig() below is non-null.
            String refreshSchedule = appInfo.getLink();
            // A link of 10 characters is parsed as a date only and one of 19 as date plus time. A
            // longer one is cut to its first 19 characters, so a 21-character value keeps just its
            // date and time part. Any other length leaves the date null.
            if (StringUtils.isValid(refreshSchedule) && refreshSchedule.length() == 10) {
                startDate = DateUtils.parseWithFormat(refreshSchedule, "yyyy-MM-dd");
            } else if (StringUtils.isValid(refreshSchedule) && refreshSchedule.length() == 19) {
                startDate = DateUtils.parseWithFormat(refreshSchedule, "yyyy-MM-dd HH:mm:ss");
            } else if (StringUtils.isValid(refreshSchedule) && refreshSchedule.length() > 19) {
                startDate = DateUtils.parseWithFormat(refreshSchedule.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
            }
            String refreshScheduleVideo = detailResult.getAdConfig().getLink();
            if (StringUtils.isValid(refreshScheduleVideo) && refreshScheduleVideo.length() == 10) {
                endDate = DateUtils.parseWithFormat(refreshScheduleVideo, "yyyy-MM-dd");
            } else if (StringUtils.isValid(refreshScheduleVideo) && refreshScheduleVideo.length() == 19) {
                endDate = DateUtils.parseWithFormat(refreshScheduleVideo, "yyyy-MM-dd HH:mm:ss");
            } else if (StringUtils.isValid(refreshScheduleVideo) && refreshScheduleVideo.length() > 19) {
                endDate = DateUtils.parseWithFormat(refreshScheduleVideo.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
            }
            // If either date is null, including when DateUtils cannot parse it, control goes to
            // the else branch and ReloadThreadB.
            if (startDate != null && endDate != null) {
                // The loading view is shown before the thread starts. handleResult hides it again,
                // which happens immediately in the 33 branch.
                loadingLayout.setVisibility(View.VISIBLE);
                if (endDate.before(startDate)) {
                    new ReloadThread(this).start();
                } else {
                    handleResult(33, "0");
                }
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                new ReloadThreadB(this).start();
            }
        } else if (resultCode == -11) {
            new ReloadThreadC(this).start();
        }
    }

    /**
     * 22: fresh data from the server, 33: cached data is still current, -22: the request failed.
     */
    final void handleResult(int resultCode, String errorCode) {
        // loadingLayout is null until initViews has run.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // Only 22 and 33 continue to display the data. For -22 an error panel is set up. Any other
        // code returns without touching the views.
        if (resultCode != 22 && resultCode != 33) {
            if (resultCode == -22) {
                String networkStatus = resHelper.getNetworkType(activity);
                // With no network, the panel gets a message and a NetworkSettingsListener.
                // Otherwise it gets a message chosen by the error code and a RetryLoadListener.
                if (networkStatus.equals("_NO_NETWORK")) {
                    detailBody.setVisibility(View.GONE);
                    noDataBody.setVisibility(View.VISIBLE);
                    noDataText.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
                    noDataBody.setOnClickListener(new NetworkSettingsListener(this));
                } else {
                    String errorMessage;
                    // Only the codes "101001" and "201001" select the first message. Every other
                    // code, including "0", selects the second.
                    if (errorCode.equals("101001") || errorCode.equals("201001")) {
                        errorMessage = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
                    } else {
                        errorMessage = "\n\n\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5";
                    }
                    detailBody.setVisibility(View.GONE);
                    noDataBody.setVisibility(View.VISIBLE);
                    noDataText.setText(errorMessage + "\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6\u6570\u636e");
                    noDataBody.setOnClickListener(new RetryLoadListener(this));
                }
            }
            return;
        }
        detailBody.setVisibility(View.VISIBLE);
        noDataBody.setVisibility(View.GONE);
        // Only fresh server data (22) is written to the cache. Code 33 data came from the cache
        // already.
        if (resultCode == 22) {
            loader.saveDetail(appInfo.getImage(), detailResult);
        }
        if (detailResult.getAdConfig() != null) {
            // restoreAdState is computed first, but the result replaces the config only at the end
            // of this block. The raw-stat fallbacks in between therefore read the unreplaced
            // server config.
            AdItem adConfig = resHelper.restoreAdState(activity, detailResult.getAdConfig());
            if (!StringUtils.isValid(rawSize)) {
                rawSize = detailResult.getAdConfig().getFlag();
            }
            appSize = resHelper.formatFileSize(rawSize);
            if (!StringUtils.isValid(rawRating)) {
                rawRating = detailResult.getAdConfig().getCode();
            }
            // parseScore's float is turned into a string here and parsed back in bindData.
            appRating = "" + resHelper.parseScore(rawRating);
            if (!StringUtils.isValid(rawDownloadCount)) {
                rawDownloadCount = detailResult.getAdConfig().getVideoUrl2();
            }
            downloadCount = resHelper.formatDownloadCount(rawDownloadCount);
            if (!StringUtils.isValid(rawShareCount)) {
                rawShareCount = detailResult.getAdConfig().getToken();
            }
            if (!StringUtils.isValid(rawCommentCount)) {
                rawCommentCount = detailResult.getAdConfig().getSign();
            }
            if (!StringUtils.isValid(rawFavCount)) {
                rawFavCount = detailResult.getAdConfig().getSource();
            }
            detailResult.setAdConfig(adConfig);
        }
        // Collects up to three AdStyle records: one for the video ads (colour "7") if there are
        // any, one for the splash ads (colour "8") if there are any, and one for the ad itself
        // with a channel colour.
        List<AdStyle> exchangeData = new ArrayList<>();
        if (detailResult.getVideoAds() != null && detailResult.getVideoAds().size() > 0) {
            List<AdItem> adItems = detailResult.getVideoAds();
            int pos = 0;
            // Images are joined with ";" and no separator before the first, so items with images
            // a, b and c give "a;b;c".
            StringBuffer urlsBuf = new StringBuffer(100);
            for (AdItem adItem : adItems) {
                if (pos == 0) {
                    urlsBuf.append(adItem.getImage());
                } else {
                    urlsBuf.append(";" + adItem.getImage());
                }
                pos++;
            }
            AdStyle item = new AdStyle();
            item.setColor("7");
            item.setBackground("1");
            item.setIconUrl(appInfo.getIconUrl());
            item.setImageUrl(String.valueOf(urlsBuf));
            item.setButtonText(appInfo.getLang());
            item.setTitle(sourceId);
            item.setSubtitle(userId);
            exchangeData.add(item);
        }
        if (detailResult.getSplashAds() != null && detailResult.getSplashAds().size() > 0) {
            List<AdItem> adItems = detailResult.getSplashAds();
            int pos = 0;
            StringBuffer urlsBuf = new StringBuffer(100);
            for (AdItem adItem : adItems) {
                if (pos == 0) {
                    urlsBuf.append(adItem.getImage());
                } else {
                    urlsBuf.append(";" + adItem.getImage());
                }
                pos++;
            }
            AdStyle item = new AdStyle();
            item.setColor("8");
            item.setBackground("1");
            item.setIconUrl(appInfo.getIconUrl());
            item.setImageUrl(String.valueOf(urlsBuf));
            item.setButtonText(appInfo.getLang());
            item.setTitle(sourceId);
            item.setSubtitle(userId);
            exchangeData.add(item);
        }
        AdStyle item = new AdStyle();
        // Unknown channels are reported as "55"
        if (channelCode.equals("55")) {
            item.setColor("55");
        } else if (channelCode.equals("66")) {
            item.setColor("66");
        } else if (channelCode.equals("77")) {
            item.setColor("77");
        } else if (channelCode.equals("88")) {
            item.setColor("88");
        } else if (channelCode.equals("1010")) {
            item.setColor("1010");
        } else if (channelCode.equals("1313")) {
            item.setColor("1313");
        } else if (channelCode.equals("16")) {
            item.setColor("16");
        } else if (channelCode.equals("1111")) {
            item.setColor("1111");
        } else if (channelCode.equals("1212")) {
            item.setColor("1212");
        } else if (channelCode.equals("2000")) {
            item.setColor("2001");
        } else if (channelCode.equals("2002")) {
            item.setColor("2002");
        } else if (channelCode.equals("2003")) {
            item.setColor("2003");
        } else {
            item.setColor("55");
        }
        item.setBackground("1");
        item.setIconUrl(appInfo.getIconUrl());
        item.setImageUrl(appInfo.getImage());
        item.setButtonText(appInfo.getLang());
        // The list holds a reference to the item, so the title and subtitle set after add still
        // reach the stored entry.
        exchangeData.add(item);
        item.setTitle(sourceId);
        item.setSubtitle(userId);
        // The list is handed to its own thread, while bindData runs on the current thread right
        // after.
        new PersistListThread(this, exchangeData).start();
        bindData(detailResult);
    }

    /**
     * The success code is set first and then lowered. A payload with no video ads becomes "200",
     * which still counts as success. A missing config becomes "101003", and because that check
     * comes last it wins over "200" and produces -11. For example, a cached payload with a config
     * but no video ads gives "200", which posts 11.
     */
    final void loadRecommend() {
        Message message = new Message();
        // The new AdPayload is replaced on the next line by the cached one.
        detailResult = new AdPayload();
        detailResult = loader.loadDetail(appInfo);
        detailResult.setResultCode("100");
        detailResult.setResultMessage("\u6210\u529f");
        if (detailResult != null) {
            if (detailResult.getVideoAds() == null || detailResult.getVideoAds().size() == 0) {
                detailResult.setResultCode("200");
                detailResult.setResultMessage("\u65e0\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
            }
            if (detailResult.getAdConfig() == null) {
                detailResult.setResultCode("101003");
                detailResult.setResultMessage("\u65e0\u8be6\u60c5\u6570\u636e\u8bb0\u5f55");
            }
        }
        if (detailResult.getResultCode().equals("100") || detailResult.getResultCode().equals("200")) {
            message.what = 11;
        } else {
            message.what = -11;
        }
        uiHandler.sendMessage(message);
    }

    /**
     * Fetches the payload over the service and posts 22 when the result code is "100" or "200".
     * Any other code posts -22 with arg1 set from the code, so a code of "101001" gives arg1
     * 101001. A null payload posts -22 with arg1 0.
     */
    final void loadDetail() {
        Message message = new Message();
        AdRequester service = AdRequesterFactory.create(activity);
        try {
            detailResult = service.fetchDetail(activity, appInfo, channelCode);
            if (detailResult != null) {
                if (detailResult.getResultCode().equals("100") || detailResult.getResultCode().equals("200")) {
                    message.what = 22;
                } else {
                    message.what = -22;
                    if (StringUtils.isValid(detailResult.getResultCode())) {
                        // A non-numeric code makes parseInt throw. The catch block then posts the
                        // single -22 message with arg1 still 0.
                        message.arg1 = Integer.parseInt(detailResult.getResultCode());
                    }
                }
            } else {
                message.what = -22;
            }
            uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -22;
            uiHandler.sendMessage(message);
        }
    }

    final void openComments() {
        // appInfo is placed in AppConfig's fallbackAd before resHelper starts the page named
        // "comment".
        AppConfig.getInstance().fallbackAd = appInfo;
        resHelper.startPage(activity, "comment");
    }

    /** Commenting is only allowed once the app is installed. */
    final void openReComment() {
        // Walks every package the manager returns and stops at the first whose name equals
        // appInfo's package name. Empty names never match, so an ad without a package name is
        // never found.
        Iterator<PackageInfo> iterator = activity.getPackageManager().getInstalledPackages(8192).iterator();
        boolean installed = false;
        while (iterator.hasNext()) {
            String packageName = iterator.next().packageName;
            if (StringUtils.isValid(packageName) && StringUtils.isValid(appInfo.getPackageName()) && packageName.equals(appInfo.getPackageName())) {
                installed = true;
                break;
            }
        }
        // When the package is found, appInfo is stored in fallbackAd and the "reComment" page
        // starts. Otherwise only a short toast appears.
        if (installed) {
            AppConfig.getInstance().fallbackAd = appInfo;
            resHelper.startPage(activity, "reComment");
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u5b89\u88c5\u540e\u624d\u80fd\u8fdb\u884c\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message quotes appInfo's app name. The neutral button gets FavoriteClickListener and the
     * positive button gets DialogDismissListener.
     */
    final void showFavoriteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u5e94\u7528\u5c06\u88ab\u6536\u85cf");
        builder.setMessage("\u662f\u5426\u6536\u85cf\"" + appInfo.getAppName() + "\"");
        builder.setNeutralButton("\u662f", new FavoriteClickListener(this));
        builder.setPositiveButton("\u5426", new DialogDismissListener(this));
        builder.create().show();
    }

    final void shareApp() {
        // sessionId stays empty if building it from the day-time string and random suffix throws.
        String sessionId = "";
        try {
            sessionId = DateUtils.currentDayTime() + resHelper.randomSuffix();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdStyle shareStyle = new AdStyle();
        shareStyle.setSessionId(sessionId);
        shareStyle.setState("0");
        shareStyle.setImageUrl(appInfo.getImage());
        shareStyle.setTitle(appInfo.getDetail());
        shareStyle.setSubtitle(appInfo.getClickUrl());
        // The share record holds the session id, state "0", the image, and the detail and click
        // URL as title and subtitle. It is published through AppConfig before the chooser opens.
        AppConfig.getInstance().adStyle = shareStyle;
        // The share text is either "template§name§link" or a plain text
        String shareText = appInfo.getShareText();
        String template = "";
        String adName = "";
        String adLink = "";
        if (StringUtils.isValid(shareText)) {
            // Exactly three "§" parts are read as template, name and link. Any other count makes
            // the whole text, plus "&sid=" and the session id, the template, and name and link
            // stay empty.
            String[] parts = shareText.split("\u00a7");
            if (parts.length == 3) {
                template = parts[0];
                adName = parts[1];
                adLink = parts[2];
            } else {
                template = shareText + "&sid=" + sessionId;
            }
        }
        // The dollar signs are escaped because replaceAll takes a regex. With "Get $adname$:
        // $adlink$§Foo§p?q=1" and session S, the result is "Get Foo: p?q=1&sid=S". An empty share
        // text gives an empty message.
        String text = template.replaceAll("\\$adname\\$", adName).replaceAll("\\$adlink\\$", adLink + "&sid=" + sessionId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is started with request code 0, so results come back to the activity's
        // onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "\u8bf7\u9009\u62e9\u60a8\u8981\u5206\u4eab\u7684\u65b9\u5f0f"), 0);
    }

    public AdItem getAppInfo() {
        return appInfo;
    }

    /**
     * Must be called before loadAll, because initViews searches rootLayout, which is set only
     * here.
     */
    public View getRootView() {
        rootLayout = (LinearLayout) resHelper.inflateLayout(this.activity, "jzad_30_detail");
        return rootLayout;
    }

    /**
     * Works on the views passed in, not on the fields. Expanding allows up to 100 lines and
     * collapsing allows 3. Label, icon and flag are switched together.
     */
    public void toggleContent(Activity activity, TextView contentView, TextView contentControlText, ImageView contentControlIcon) {
        if (contentExpanded) {
            contentView.setSingleLine(false);
            contentView.setMaxLines(100);
            contentView.setMinLines(1);
            contentControlText.setText("\u6536\u8d77");
            contentControlIcon.setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_detail_close"));
            contentExpanded = false;
            return;
        }
        contentView.setSingleLine(false);
        contentView.setMaxLines(3);
        contentView.setMinLines(1);
        contentControlText.setText("\u5c55\u5f00");
        contentControlIcon.setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_detail_open"));
        contentExpanded = true;
    }

    /**
     * Needs a payload with a non-null config and the views found by initViews. It also needs
     * appRating set by handleResult, since that string is parsed as a float here.
     */
    public void bindData(AdPayload adPayload) {
        AppConfig.getInstance().enabled = true;
        appInfo = adPayload.getAdConfig();
        appInfo.setDetail(sourceId);
        appInfo.setClickUrl(userId);
        List<AdItem> videoAdItems = adPayload.getVideoAds();
        List<AdItem> splashAdItems = adPayload.getSplashAds();
        List<AdItem> commentAdItems = adPayload.getWallAds();
        if (StringUtils.isValid(appInfo.getAppName())) {
            titleText.setText(appInfo.getAppName());
        }
        // The icon comes from the cover URL. The URL is set as the tag and a placeholder is shown
        // before ImageLoader loads the real image into the view.
        String iconUrl = appInfo.getCover();
        if (StringUtils.isValid(iconUrl)) {
            appIcon.setTag(iconUrl);
            appIcon.setImageResource(resHelper.getDrawableId(activity, "jzad_30_icon"));
            ImageLoader.getInstance().displayImage(iconUrl, appIcon);
        }
        appSizeText.setText("\u5927\u5c0f\uff1a" + appSize);
        // A rating of 0 is shown as 3 stars, and any other value is shown as it is.
        float fttt = Float.parseFloat(appRating);
        if (fttt == 0) {
            appRatingBar.setRating(3.0f);
        } else {
            appRatingBar.setRating(fttt);
        }
        downloadCountText.setText("\u4e0b\u8f7d\uff1a" + downloadCount);
        // Whether a count is shown depends on the raw value gathered earlier, but the number shown
        // comes from the new appInfo's token, sign and source.
        if (!StringUtils.isValid(rawShareCount)) {
            shareCountText.setText("\u5206\u4eab\uff1a");
        } else {
            shareCountText.setText("\u5206\u4eab\uff1a" + appInfo.getToken() + "\u6b21");
        }
        if (!StringUtils.isValid(rawCommentCount)) {
            commentCountText.setText("");
        } else {
            commentCountText.setText("(\u5df2\u6709" + appInfo.getSign() + "\u8bc4\u8bba)");
        }
        if (!StringUtils.isValid(rawFavCount)) {
            favCountText.setText("\u6536\u85cf\uff1a");
        } else {
            favCountText.setText("\u6536\u85cf\uff1a" + appInfo.getSource() + "\u6b21");
        }
        versionText.setText("\u7248\u672c\uff1a" + appInfo.getVersion());
        String networkStatus = resHelper.getNetworkType(activity);
        if (appInfo.getOrigin() != null) {
            // Screenshot URLs are separated by "§". "a§b§c" gives three grid items, three columns
            // and a grid three scaled 240 dp columns wide.
            String[] splitUrls = appInfo.getOrigin().split("§");
            // With no network, the grid is hidden and a text row with a NetworkSettingsListener
            // appears instead of the screenshots.
            if (networkStatus.equals("_NO_NETWORK")) {
                imageUrlsTextLayout.setVisibility(View.VISIBLE);
                imageUrlsGrid.setVisibility(View.GONE);
                imageUrlsText.setText("\u5f53\u524d\u624b\u673a\u65e0\u7f51\u8def\uff0c\u8bf7\u5f00\u542f\u7f51\u7edc\u540e\u4e0b\u8f7d\u60a8\u559c\u597d\u7684\u8f6f\u4ef6\u3002");
                imageUrlsTextButton.setText("\u9700\u8981\u8bbe\u7f6e\u7f51\u7edc\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904");
                imageUrlsTextLayout.setOnClickListener(new NetworkSettingsListener(this));
            } else {
                List<AdItem> exchangeData = new ArrayList<>();
                if (splitUrls.length > 0) {
                    imageUrlsTextLayout.setVisibility(View.GONE);
                    imageUrlsGrid.setVisibility(View.VISIBLE);
                    for (String str : splitUrls) {
                        AdItem item1 = new AdItem();
                        item1.setAdFormat(str);
                        item1.setTips("bigimgOFdetailClick");
                        exchangeData.add(item1);
                    }
                }
                imageUrlsGrid.setNumColumns(exchangeData.size());
                imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(exchangeData.size() * resHelper.scaleWidth(activity, itemWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, exchangeData, "bigimgOFdetail", imageUrlsGrid, null, activityHelper);
                imageUrlsGrid.setAdapter(imageGridAdapter);
                imageUrlsGrid.setOnItemClickListener(new GridItemClickListener2(imageGridAdapter));
            }
            imageUrlsLayout.setVisibility(View.VISIBLE);
        } else {
            imageUrlsLayout.setVisibility(View.GONE);
        }
        // The description and its control both toggle on click. The control label and icon are
        // reset to their collapsed look here.
        contentView.setText(appInfo.getUuid());
        contentView.setOnClickListener(new ContentClickListener(this));
        contentControlText.setText("\u5c55\u5f00");
        int openIconResId = resHelper.getDrawableId(activity, "jzad_30_detail_open");
        contentControlIcon.setBackgroundResource(openIconResId);
        contentControlLayout.setOnClickListener(new ContentClickListener(this));
        contentControlLayout.setVisibility(View.VISIBLE);
        // Rows are added to commentBottom without clearing it first. With no wall ads, only a
        // button with WriteCommentListener is added. Otherwise each ad becomes a comment row with
        // a divider, followed by a button with MoreCommentsListener.
        if (commentAdItems == null || commentAdItems.size() <= 0) {
            View loadmoreView = resHelper.inflateLayout(activity, "jzad_30_detail_comment_loadmore_layout");
            Button loadmoreButton = (Button) resHelper.findViewByName(activity, "jzad_30_loadmore_button", loadmoreView);
            loadmoreButton.setText("\u6211\u6765\u8bf4\u8bf4");
            loadmoreButton.setOnClickListener(new WriteCommentListener(this));
            commentBottom.addView(loadmoreView);
            commentBottom.setVisibility(View.VISIBLE);
            concernLine.setVisibility(View.VISIBLE);
        } else {
            for (AdItem adItem1 : commentAdItems) {
                CommentItem commentItem = new CommentItem();
                View commentView = commentItem.inflate(activity);
                commentItem.getAppName().setText(adItem1.getUpdateTime());
                commentItem.getCommentTime().setText(adItem1.getScreenshotUrl());
                TextView contentView = commentItem.getContent();
                contentView.setText(adItem1.getVideoUrl());
                contentView.setOnClickListener(new ExpandLineListener());
                RatingBar ratingBar = commentItem.getRatingBar();
                ratingBar.setNumStars(5);
                ratingBar.setStepSize(0.5f);
                ratingBar.setIsIndicator(true);
                // Each comment's rating is parsed from its version field, and 0 is shown as 3
                // stars.
                float fttt1 = resHelper.parseScore(adItem1.getVersion());
                if (fttt1 != 0) {
                    ratingBar.setRating(fttt1);
                } else {
                    ratingBar.setRating(3.0f);
                }
                commentBottom.addView(commentView);
                View line = new View(activity);
                line.setBackgroundColor(Color.LTGRAY);
                // -1 is MATCH_PARENT, so the divider is full width and 1 px tall.
                line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                commentBottom.addView(line);
            }
            View loadmoreView = resHelper.inflateLayout(activity, "jzad_30_detail_comment_loadmore_layout");
            Button loadmoreButton = (Button) resHelper.findViewByName(activity, "jzad_30_loadmore_button", loadmoreView);
            loadmoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a\u8bc4\u8bba");
            loadmoreButton.setOnClickListener(new MoreCommentsListener(this));
            commentBottom.addView(loadmoreView);
            commentBottom.setVisibility(View.VISIBLE);
            concernLine.setVisibility(View.VISIBLE);
        }
        if (splashAdItems == null || splashAdItems.size() <= 0) {
            concernText.setVisibility(View.GONE);
            concernLayout.setVisibility(View.GONE);
        } else {
            // setScale(0, 0) uses ROUND_UP, so pageCount is the item count divided by 4, rounded
            // up. For example, 5 splash ads give 1.25, then 2 rows and a height of 140 dp.
            int pageCount = Integer.parseInt("" + (new BigDecimal(Double.parseDouble("" + splashAdItems.size()) / 4)).setScale(0, 0));
            AppListAdapter2 dataAdapter = new AppListAdapter2(activity, splashAdItems, fromUxBanner);
            concernGuidePages.setAdapter(dataAdapter);
            concernGuidePages.setNumColumns(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = resHelper.dpToPx(activity, 70 * pageCount);
            concernGuidePages.setLayoutParams(params);
            SecondAppListItemClickListener itemClickListener = new SecondAppListItemClickListener(dataAdapter);
            concernGuidePages.setOnItemClickListener(itemClickListener);
            // One indicator dot is made per item, not per row. The first dot uses the focused
            // drawable, and PageIndicatorListener gets the whole array.
            int pageDots = splashAdItems.size();
            ImageView[] dots = new ImageView[pageDots];
            for (int i = 0; i < pageDots; i++) {
                ImageView dot = new ImageView(activity);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
                dotParams.setMargins(5, 0, 5, 0);
                dot.setLayoutParams(dotParams);
                dots[i] = dot;
                if (i == 0) {
                    dots[i].setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_icon_page_indicator_focused"));
                } else {
                    dots[i].setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_icon_page_indicator"));
                }
                concernViewGroup.addView(dots[i]);
            }
            concernGuidePages.setOnItemSelectedListener(new PageIndicatorListener(activity, dots));
            concernText.setVisibility(View.VISIBLE);
            concernLayout.setVisibility(View.VISIBLE);
        }
        if (videoAdItems == null || videoAdItems.size() <= 0) {
            recomText.setVisibility(View.GONE);
            recomLine.setVisibility(View.GONE);
        } else {
            // Same row count as the splash section: the video ad count divided by 4, rounded up,
            // at 70 dp per row.
            int pageCount = Integer.parseInt("" + (new BigDecimal(Double.parseDouble("" + videoAdItems.size()) / 4)).setScale(0, 0));
            AppListAdapter2 dataAdapter = new AppListAdapter2(activity, videoAdItems, fromUxBanner);
            recomGuidePages.setAdapter(dataAdapter);
            recomGuidePages.setNumColumns(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = resHelper.dpToPx(activity, 70 * pageCount);
            recomGuidePages.setLayoutParams(params);
            FirstAppListItemClickListener itemClickListener = new FirstAppListItemClickListener(dataAdapter);
            recomGuidePages.setOnItemClickListener(itemClickListener);
            int pageDots = videoAdItems.size();
            ImageView[] dots = new ImageView[pageDots];
            for (int i = 0; i < pageDots; i++) {
                ImageView dot = new ImageView(activity);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
                dotParams.setMargins(5, 0, 5, 0);
                dot.setLayoutParams(dotParams);
                dots[i] = dot;
                if (i == 0) {
                    dots[i].setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_icon_page_indicator_focused"));
                } else {
                    dots[i].setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_icon_page_indicator"));
                }
                recomViewGroup.addView(dots[i]);
            }
            recomGuidePages.setOnItemSelectedListener(new PageIndicatorListener(activity, dots));
            recomText.setVisibility(View.VISIBLE);
            // The divider above this section is shown only when the splash section above it has
            // items too.
            if (splashAdItems != null && splashAdItems.size() > 0) {
                recomLine.setVisibility(View.VISIBLE);
            } else {
                recomLine.setVisibility(View.GONE);
            }
        }
        // Unknown channels are reported as "55"
        String PrefType = "";
        // Same mapping as in handleResult, except that "2000" stays "2000" here and "16" is not
        // listed, so "16" becomes "55".
        if (channelCode.equals("55")) {
            PrefType = "55";
        } else if (channelCode.equals("66")) {
            PrefType = "66";
        } else if (channelCode.equals("77")) {
            PrefType = "77";
        } else if (channelCode.equals("88")) {
            PrefType = "88";
        } else if (channelCode.equals("1010")) {
            PrefType = "1010";
        } else if (channelCode.equals("1313")) {
            PrefType = "1313";
        } else if (channelCode.equals("1111")) {
            PrefType = "1111";
        } else if (channelCode.equals("1212")) {
            PrefType = "1212";
        } else if (channelCode.equals("2000")) {
            PrefType = "2000";
        } else if (channelCode.equals("2002")) {
            PrefType = "2002";
        } else if (channelCode.equals("2003")) {
            PrefType = "2003";
        } else {
            PrefType = "55";
        }
        // The progress bar gets the ad status as its tag. Its click handler gets the activity,
        // bar, appInfo, type "20" and the channel-derived PrefType.
        progressBar.setTag(appInfo.getStatus());
        progressBar.setOnClickListener(new AppDownloadClickHandler(activity, progressBar, appInfo, "20", PrefType, null, null));
        shareButtonLayout.setOnClickListener(new ShareClickListener(this));
        storeButtonLayout.setOnClickListener(new StoreClickListener(this));
        // Shows the views initViews hid. contentControlLayout and the section layouts are set
        // earlier in this method.
        concernGuidePages.setVisibility(View.VISIBLE);
        recomGuidePages.setVisibility(View.VISIBLE);
        appIcon.setVisibility(View.VISIBLE);
        appRatingBar.setVisibility(View.VISIBLE);
        imageUrlsLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        contentLine.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.VISIBLE);
        commentLine.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        storeButtonLayout.setVisibility(View.VISIBLE);
        shareButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both steps run on the calling thread. loadRecommend only reads the cache and posts its
     * result code to uiHandler.
     */
    public void loadAll() {
        initViews();
        loadRecommend();
    }

    /**
     * Every view is found by resource name inside rootLayout, so getRootView has to have run. Most
     * of the page is hidden until bindData shows it.
     */
    public void initViews() {
        titleText = (TextView) resHelper.findViewByName(activity, "jzad_30_TitleText", rootLayout);
        LinearLayout backButton = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_TitleReturnButtonLayout", rootLayout);
        backButton.setOnClickListener(new OpenTabListener(this));
        backButton.setVisibility(View.VISIBLE);
        LinearLayout searchButton = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_TitleSearchButtonLayout", rootLayout);
        searchButton.setOnClickListener(new ExitReportListener(this));
        LinearLayout downloadButton = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_TitleDownButtonLayout", rootLayout);
        downloadButton.setOnClickListener(new DownloadReportListener(this));
        // For the UX banner entry, the search and download title buttons are hidden.
        if (fromUxBanner) {
            AppConfig.getInstance().enabled = true;
            searchButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
        loadingLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_loading_view", rootLayout);
        // The loading view and its animation start here, and the no-data panel shows a loading
        // text. handleResult later switches between the detail body and this panel.
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView loadingGif = (ImageView) resHelper.findViewByName(activity, "jzad_30_loading_img", rootLayout);
        loadingGif.startAnimation(AnimationUtils.loadAnimation(activity, resHelper.getAnimId(activity, "jzad_30_loading_animation")));
        detailBody = (RelativeLayout) resHelper.findViewByName(activity, "jzad_30_detail_body", rootLayout);
        noDataBody = (RelativeLayout) resHelper.findViewByName(activity, "jzad_30_detail_nodata_body", rootLayout);
        noDataText = (TextView) resHelper.findViewByName(activity, "jzad_30_nodata", rootLayout);
        noDataBody.setVisibility(View.VISIBLE);
        noDataText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
        appIcon = (ImageView) resHelper.findViewByName(activity, "jzad_30_appicon", rootLayout);
        appSizeText = (TextView) resHelper.findViewByName(activity, "jzad_30_appsize", rootLayout);
        appRatingBar = (RatingBar) resHelper.findViewByName(activity, "jzad_30_appstar", rootLayout);
        appRatingBar.setNumStars(5);
        appRatingBar.setStepSize(0.5f);
        appRatingBar.setIsIndicator(true);
        downloadCountText = (TextView) resHelper.findViewByName(activity, "jzad_30_appdownloadnum", rootLayout);
        shareCountText = (TextView) resHelper.findViewByName(activity, "jzad_30_sharenum", rootLayout);
        favCountText = (TextView) resHelper.findViewByName(activity, "jzad_30_favnum", rootLayout);
        commentCountText = (TextView) resHelper.findViewByName(activity, "jzad_30_2_ComnumText", rootLayout);
        versionText = (TextView) resHelper.findViewByName(activity, "jzad_30_appversion", rootLayout);
        imageUrlsLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_imageUrlsLayout", rootLayout);
        imageUrlsTextLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_imageUrls_text_layout", rootLayout);
        imageUrlsText = (TextView) resHelper.findViewByName(activity, "jzad_30_imageUrls_text", rootLayout);
        imageUrlsTextButton = (TextView) resHelper.findViewByName(activity, "jzad_30_imageUrls_text_button", rootLayout);
        imageUrlsGrid = (GridView) resHelper.findViewByName(activity, "jzad_30_imageUrls", rootLayout);
        // One focus selector is shared by the screenshot grid and both app grids.
        StateListDrawable sld = resHelper.makeFocusDrawable(activity, resHelper.getDrawableId(activity, "jzad_30_transparent"), resHelper.getDrawableId(activity, "jzad_30_item_highlight"));
        imageUrlsGrid.setSelector(sld);
        contentText = (TextView) resHelper.findViewByName(activity, "jzad_30_contentText", rootLayout);
        contentLine = resHelper.findViewByName(activity, "jzad_30_contentLine", rootLayout);
        contentView = (TextView) resHelper.findViewByName(activity, "jzad_30_content", rootLayout);
        contentControlLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_content_control", rootLayout);
        contentControlText = (TextView) resHelper.findViewByName(activity, "jzad_30_content_control_text", rootLayout);
        contentControlText.setText("\u5c55\u5f00");
        contentControlIcon = (ImageView) resHelper.findViewByName(activity, "jzad_30_content_control_img", rootLayout);
        contentControlIcon.setBackgroundResource(resHelper.getDrawableId(activity, "jzad_30_detail_open"));
        commentText = (TextView) resHelper.findViewByName(activity, "jzad_30_2_CommentText", rootLayout);
        commentLine = resHelper.findViewByName(activity, "jzad_30_2_CommentLine", rootLayout);
        commentBottom = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_2_CommentBottom", rootLayout);
        concernText = (TextView) resHelper.findViewByName(activity, "jzad_30_2_ConcernText", rootLayout);
        concernLine = resHelper.findViewByName(activity, "jzad_30_2_ConcernLine", rootLayout);
        concernLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_2_ConcernLayout", rootLayout);
        concernGuidePages = (GridView) resHelper.findViewByName(activity, "jzad_30_2_ConcernGuidePages", rootLayout);
        concernGuidePages.setSelector(sld);
        concernViewGroup = (ViewGroup) resHelper.findViewByName(activity, "jzad_30_2_ConcernViewGroup", rootLayout);
        // Dots left from an earlier binding are removed and the dot rows hidden. bindData adds new
        // dots to them.
        concernViewGroup.removeAllViews();
        concernViewGroup.setVisibility(View.GONE);
        recomText = (TextView) resHelper.findViewByName(activity, "jzad_30_recomText", rootLayout);
        recomLine = resHelper.findViewByName(activity, "jzad_30_RecomLine", rootLayout);
        recomGuidePages = (GridView) resHelper.findViewByName(activity, "jzad_30_tab_content_recom_GuidePages", rootLayout);
        recomGuidePages.setSelector(sld);
        recomViewGroup = (ViewGroup) resHelper.findViewByName(activity, "jzad_30_tab_content_recom_ViewGroup", rootLayout);
        recomViewGroup.removeAllViews();
        recomViewGroup.setVisibility(View.GONE);
        shareButtonLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_shareButton_layout", rootLayout);
        storeButtonLayout = (LinearLayout) resHelper.findViewByName(activity, "jzad_30_2_StoreButtonLayout", rootLayout);
        progressBar = (JZADProgressBar) resHelper.findViewByName(activity, "jzad_30_mBar", rootLayout);
        // The progress bar shows its label, but not a percentage or a size.
        progressBar.setShowlabel(true);
        progressBar.setShowPercent(false);
        progressBar.setShowPercentSize(false);
        // Hidden until bindData finishes, so no half-filled detail shows while data loads.
        appIcon.setVisibility(View.GONE);
        appRatingBar.setVisibility(View.GONE);
        imageUrlsLayout.setVisibility(View.GONE);
        imageUrlsGrid.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        contentLine.setVisibility(View.GONE);
        contentControlLayout.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
        commentLine.setVisibility(View.GONE);
        concernText.setVisibility(View.GONE);
        concernLine.setVisibility(View.GONE);
        concernLayout.setVisibility(View.GONE);
        recomText.setVisibility(View.GONE);
        recomLine.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        storeButtonLayout.setVisibility(View.GONE);
        shareButtonLayout.setVisibility(View.GONE);
    }
}
