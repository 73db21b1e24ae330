/*
 * Drives the comment page for one ad: createView inflates the layout, init wires the views through
 * setupViews and loads cached comments, and loadMore fetches further pages. The loaders never
 * touch views; they store their response in commentData or pageData and post a result code to
 * handler, while onLoadResult and setupViews read those fields to update the list, the footer and
 * the comment cache. Paging state is shared across these methods: pageIndex is the page last
 * requested, loadedCount the items shown so far and maxCount the total carried in a response's
 * channel id, and together they decide when the load-more footer is shown or removed.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment and rating page for the ad held in settings (AppConfig's fallbackAd). Cached comments
 * come from AdCacheDao and further pages from AdRequester; load results are reported as
 * messages to handler, which is bound to the looper of the thread that builds this object.
 */
public class CommentView {
    private LinearLayout commentLayout;
    private TextView commentCountText;
    private RatingBar averageStar;
    private LinearLayout averageStarLayout;
    private Button commentButton;
    private ListView commentList;
    private AdCacheDao dataStore;
    Activity activity;
    AppListAdapter commentAdapter;
    private AdRequest pageData;
    private AdRequest commentData;
    /**
     * Upper bound on comments to page through; it starts at 1000 and is replaced by the parsed
     * channel id of a response.
     */
    private int maxCount = 1000;
    /**
     * Running count of comments shown; setupViews with type service resets it and each successful
     * page in onLoadResult adds its size.
     */
    private int loadedCount = 0;
    /**
     * Page number sent with the next request; loadMore raises it before requesting and puts it
     * back on failure.
     */
    int pageIndex = 1;

    /**
     * Footer row for loading more, inflated by setupViews for db or start and added to or removed
     * from commentList as paging allows.
     */
    private LinearLayout loadMoreLayout;
    ProgressBar loadMoreBar;
    Button loadMoreButton;
    int loadFlag = 0;
    /**
     * When 1, setupViews fills the list from commentData whatever type it is given.
     */
    int stateFlag = 0;
    /**
     * Set to 0 by refresh and back to 1 at the end of onLoadResult.
     */
    int busyFlag = 1;
    private AdUtils resHelper = new AdUtils();
    /**
     * Ad whose comments are shown; its image value is the key both for the comment cache and for
     * the jzad_30_userComment preference.
     */
    private AdItem settings;
    private Handler handler = new ControllerMessageHandler(this);

    /**
     * Applies the outcome of a page load to the views: succ appends pageData's comments and keeps
     * the cache in step, fail puts an error label on the footer, and any other type only refreshes
     * the adapter. Every path ends with busyFlag back at 1.
     */
    final void onLoadResult(String type) {

        if (type.equals("succ")) {
            loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
            loadMoreBar.setVisibility(View.GONE);
            // The page is counted even when it is the last one; example: maxCount 45, loadedCount
            // 40 and a page of 10 give 50, so the check below drops the footer.
            loadedCount = loadedCount + (pageData.getWallAds() == null ? 0 : pageData.getWallAds().size());

            if (loadedCount >= maxCount) {
                commentList.removeFooterView(loadMoreLayout);
            }
            if (pageData.getWallAds() != null
                    && pageData.getWallAds().size() > 0) {
                // On the first page the cache entry for this ad is replaced and the adapter
                // emptied, so the page does not pile onto earlier rows; later pages are appended
                // to both the cache and the adapter.
                if (pageIndex == 1) {
                    if (StringUtils.isValid(pageData.getChannelId())) {
                        maxCount = Integer.parseInt(pageData.getChannelId());
                    }
                    dataStore.replaceComments(settings.getImage(),
                            pageData.getWallAds());
                    commentAdapter.clear();
                    commentAdapter.notifyDataSetChanged();
                } else {
                    dataStore.insertComments(pageData.getWallAds());
                }

                commentAdapter.addItems(pageData.getWallAds());
            } else {
                // An empty page means there is nothing more to load, so the footer is removed.
                commentList.removeFooterView(loadMoreLayout);
            }
        } else if (type.equals("fail")) {

            // With no network the footer layout itself gets a SettingsClickListener3 click handler
            // besides the new label.
            String netType = resHelper.getNetworkType(activity);
            if (netType.equals("_NO_NETWORK")) {
                loadMoreButton
                        .setText("\u7f51\u7edc\u672a\u8fde\u63a5,\u70b9\u51fb\u6b64\u5904\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
                loadMoreBar.setVisibility(View.GONE);
                loadMoreLayout.setOnClickListener(new SettingsClickListener3(
                        this));
            } else {
                // App keys 101001 and 201001 get their own label; every other failure, including a
                // null pageData, takes the branch below.
                if (pageData != null && (pageData.getAppKey().equals("101001")
                        || pageData.getAppKey().equals("201001"))) {
                    loadMoreButton
                            .setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    loadMoreBar.setVisibility(View.GONE);
                } else {
                    loadMoreButton
                            .setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    loadMoreBar.setVisibility(View.GONE);
                    commentAdapter.notifyDataSetChanged();

                    // Returns early with the same end state as the shared tail of the method.
                    busyFlag = 1;
                    return;
                }
            }
        }
        commentAdapter.notifyDataSetChanged();
        busyFlag = 1;
    }// end method

    /**
     * Wires the comment page. Types db and start look up every view and build the load-more
     * footer; service or stateFlag 1 then fill the list from commentData, and service also takes
     * maxCount and loadedCount from it and replaces the cached comments. The fill step uses
     * commentCountText, averageStar and commentList, so a db or start call must come first, and
     * commentData must not be null.
     */
    final void setupViews(String type) {

        LinearLayout layoutBack = null;
        layoutBack = (LinearLayout) resHelper.findViewByName(
                activity,
                "jzad_30_TitleReturnButtonLayout", commentLayout);
        layoutBack.setOnClickListener(new CommentFinishListener(this));
        layoutBack.setVisibility(View.VISIBLE);

        if (type.equals("db") || type.equals("start")) {
            commentButton = (Button) resHelper.findViewByName(
                    activity,
                    "jzad_30_comment_button", commentLayout);

            // A label saved under comment_button_text in the jzad_30_userLogin preferences
            // overrides the default button text.
            SharedPreferences sp = activity.getSharedPreferences(
                    "jzad_30_userLogin", 0);
            String commentButtonText = sp.getString(
                    "comment_button_text", "");
            if (StringUtils.isValid(commentButtonText)) {
                commentButton.setText(commentButtonText);
            } else {
                commentButton.setText("\u6211\u6765\u8bf4\u8bf4");
            }
            commentButton.setOnClickListener(new RetryClickListener4(this));
            commentCountText = (TextView) resHelper.findViewByName(
                    activity,
                    "jzad_30_comment_datasize", commentLayout);
            commentCountText.setGravity(Gravity.CENTER);
            commentCountText
                    .setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            averageStarLayout = (LinearLayout) resHelper.findViewByName(
                    activity,
                    "jzad_30_comment_averstar_layout", commentLayout);
            averageStarLayout.setVisibility(View.GONE);
            averageStar = (RatingBar) resHelper.findViewByName(
                    activity,
                    "jzad_30_comment_averstar", commentLayout);
            averageStar.setNumStars(5);
            averageStar.setStepSize((float) 0.5);
            averageStar.setIsIndicator(true);
            commentList = (ListView) resHelper.findViewByName(
                    activity,
                    "jzad_30_comment_list", commentLayout);
            CommentScrollListener scrollListener = new CommentScrollListener(this);
            commentList.setOnScrollListener(scrollListener);

            // The footer is only inflated here; it joins the list later, when the fill step finds
            // fewer comments shown than the total.
            loadMoreLayout = (LinearLayout) resHelper.inflateLayout(activity,
                    "jzad_30_loadmore_button_layout");
            loadMoreBar = (ProgressBar) resHelper.findViewByName(
                    activity,
                    "jzad_30_loadmore_button_bar", loadMoreLayout);
            loadMoreButton = (Button) resHelper.findViewByName(
                    activity,
                    "jzad_30_loadmore_button", loadMoreLayout);
            loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
            loadMoreButton.setOnClickListener(new CommentLoadMoreListener(this));
        }

        if (stateFlag == 1 || type.equals("service")) {
            if (type.equals("service")) {

                // A channel id that is set but not numeric makes parseInt throw
                // NumberFormatException.
                if (StringUtils.isValid(commentData.getChannelId())) {
                    maxCount = Integer.parseInt(commentData.getChannelId());
                }

                if (commentData.getWallAds() != null) {
                    dataStore.replaceComments(settings.getImage(),
                            commentData.getWallAds());
                    // Resets loadedCount to the items of this response, since they replace the
                    // list shown.
                    loadedCount = commentData.getWallAds().size();
                }
            }

            if (commentData.getWallAds() != null
                    && commentData.getWallAds().size() > 0) {
                // The label embeds the channel id string as it stands, and the star value comes
                // from settings' code through parseScore.
                commentCountText.setText("\u603b\u5171\u6709"
                        + commentData.getChannelId()
                        + "\u4eba\u53c2\u52a0\u4e86\u8bc4\u5206");
                commentCountText.setGravity(Gravity.LEFT);

                averageStarLayout.setVisibility(View.VISIBLE);
                float averageValue = resHelper.parseScore(settings.getCode());
                averageStar.setRating(averageValue);
                String totalCount = commentData.getChannelId();
                int itemCount = 0;
                if (StringUtils.isValid(totalCount)) {
                    itemCount = Integer.parseInt(totalCount);
                }
                // The footer is offered only when fewer items are present than the total; example:
                // channel id 30 with 10 items, loadedCount 10 and maxCount 30 adds it back.
                // Removing it first keeps repeated calls from adding a second footer.
                if (commentData.getWallAds() == null
                        || commentData.getWallAds().size() < itemCount) {
                    commentList.removeFooterView(loadMoreLayout);
                    if (loadedCount < maxCount) {
                        commentList.addFooterView(loadMoreLayout);
                    }
                }

                List<AdItem> commentsList = new ArrayList<AdItem>();
                commentsList = commentData.getWallAds();
                // The footer change happens before setAdapter, which older ListView versions
                // require for addFooterView; onLoadResult later appends to this new adapter.
                commentAdapter = new AppListAdapter(activity, commentsList);
                commentList.setAdapter(commentAdapter);
            }
        }
    }// end method

    /**
     * Sets up the page when there are no comments: the same views as setupViews, but the button
     * uses ReloadClickListener, the list gets an empty adapter and no load-more footer is
     * inflated.
     */
    final void initDefaultViews() {

        commentButton = (Button) resHelper.findViewByName(
                activity,
                "jzad_30_comment_button",
                commentLayout);
        commentButton.setOnClickListener(new ReloadClickListener(this));
        commentCountText = (TextView) resHelper.findViewByName(
                activity,
                "jzad_30_comment_datasize", commentLayout);
        commentCountText.setGravity(Gravity.CENTER);
        commentCountText.setText("\u6682\u65e0\u8bc4\u4ef7");
        averageStarLayout = (LinearLayout) resHelper.findViewByName(
                activity,
                "jzad_30_comment_averstar_layout", commentLayout);
        averageStarLayout.setVisibility(View.GONE);
        averageStar = (RatingBar) resHelper.findViewByName(activity,
                "jzad_30_comment_averstar", commentLayout);
        averageStar.setNumStars(5);
        averageStar.setStepSize((float) 0.5);
        averageStar.setIsIndicator(true);
        commentList = (ListView) resHelper.findViewByName(
                activity,
                "jzad_30_comment_list", commentLayout);
        CommentScrollListener scrollListener = new CommentScrollListener(this);
        commentList.setOnScrollListener(scrollListener);

        List<AdItem> commentsList = new ArrayList<AdItem>();
        commentAdapter = new AppListAdapter(activity, commentsList);
        commentList.setAdapter(commentAdapter);
    }// end method

    /**
     * Opening the comment screen is allowed only when the package named by settings.getPackageName() is
     * on the device. GET_UNINSTALLED_PACKAGES also lists apps that were removed with their data
     * kept. Otherwise a toast is shown.
     */
    final void checkInstalledAndComment() {
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        boolean installed = false;
        for (PackageInfo pak : packages) {
            // A package matches only when both names are valid, so an invalid package name in
            // settings always ends in the toast.
            if (StringUtils.isValid(pak.packageName)
                    && StringUtils.isValid(settings.getPackageName())) {

                if (pak.packageName.equals(settings.getPackageName())) {
                    installed = true;
                    break;
                }
            }
        }

        if (installed == true) {
            resHelper.openCommentActivity(activity, "reComment");
        } else {
            Toast.makeText(activity, "\u5b89\u88c5\u540e\u624d\u80fd\u8fdb\u884c\u8bc4\u8bba", Toast.LENGTH_SHORT)
                    .show();
        }
    }// end method

    /**
     * Marks the page busy and starts a LooperThread on this object; busyFlag returns to 1 only in
     * onLoadResult.
     */
    final void refresh() {

        busyFlag = 0;
        LooperThread three = new LooperThread(this);
        three.start();
    }// end method

    /**
     * Calls requestAdAction directly, so it blocks the calling thread until the next page arrives
     * in pageData, then posts what 33 when the app key is 100 and -33 otherwise. A null response,
     * another key or an exception puts pageIndex back, so the same page is asked for next time;
     * example: pageIndex 3 becomes 4 for the request and returns to 3 on failure.
     */
    final void loadMore() {

        pageIndex = pageIndex + 1;
        Message message = new Message();
        AdRequester builder = AdRequesterFactory.create(activity);

        try {
            pageData = builder.requestAdAction(activity, settings, pageIndex
                    + "");
            if (pageData != null) {
                if (pageData.getAppKey().equals("100")) {
                    message.what = 33;

                } else {
                    message.what = -33;
                    pageIndex = pageIndex - 1;
                }
            } else {
                message.what = -33;
                pageIndex = pageIndex - 1;
            }
            handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            pageIndex = pageIndex - 1;
            message.what = -33;
            handler.sendMessage(message);
        }
    }// end method

    /**
     * Builds commentData from the cache rather than the network: it starts as a success with app
     * key 100, and the comments stored for settings' image supply the list, the channel id from
     * the first record's size and the tag line from its download count. No records give app key
     * 101003 and a read exception 101001; only app key 100 posts what 22, anything else posts -22.
     */
    private void loadLocalComments() {

        Message message = new Message();
        commentData = new AdRequest();
        commentData.setAppKey("100");
        commentData.setPackageName("\u6210\u529f");
        try {
            List<AdItem> recordList = new ArrayList<AdItem>();
            recordList = dataStore.loadComments(settings.getImage());
            if (recordList != null && recordList.size() > 0) {
                commentData.setWallAds(recordList);
                commentData.setChannelId(recordList.get(0).getSize());
                commentData.setTagLine(recordList.get(0).getDownloadCount());
            } else {
                commentData.setAppKey("101003");
                commentData.setPackageName("\u65e0\u8bc4\u8bba\u5217\u8868\u6570\u636e\u8bb0\u5f55");
            }
        } catch (Exception ex) {
            commentData.setAppKey("101001");
            commentData.setPackageName("\u5e7f\u544a\u8bc4\u8bba\u6570\u636e-\u8bfb\u53d6\u5931\u8d25");
        }
        if (commentData.getAppKey().equals("100")) {
            message.what = 22;
        } else {
            message.what = -22;
        }
        handler.sendMessage(message);
    }// end method

    /**
     * Replaces commentData with the response for the current pageIndex without changing pageIndex,
     * and posts what 11 when the app key is 100, or -11 for a null response, another key or an
     * exception. After a null response commentData is null.
     */
    void loadRemoteComments() {

        Message message = new Message();
        AdRequester builder = AdRequesterFactory.create(activity);
        try {
            commentData = builder.requestAdAction(activity, settings, pageIndex
                    + "");
            if (commentData != null) {
                if (commentData.getAppKey().equals("100")) {
                    message.what = 11;

                } else {
                    message.what = -11;
                }
            } else {
                message.what = -11;
            }
            handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = -11;
            handler.sendMessage(message);
        }
    }// end method

    /**
     * Settings are read once from AppConfig's fallbackAd; the handler field is created by the
     * field initializer before this body runs.
     */
    public CommentView(Activity activity) {
        this.activity = activity;
        this.dataStore = new AdCacheDao(activity);
        this.settings = AppConfig.getInstance().fallbackAd;
    }// end method

    /**
     * Must run before init, since every view lookup searches inside commentLayout.
     */
    public View createView() {
        commentLayout = (LinearLayout) resHelper.inflateLayout(activity,
                "jzad_30_comment");
        return commentLayout;
    }// end method

    /**
     * Cached comments are loaded in both branches; when the jzad_30_userComment preference holds
     * no valid value for this ad, LaunchRunnable is also posted to handler after 200 ms and an
     * empty string is written under that key with commit.
     */
    public void init() {
        setupViews("start");
        SharedPreferences sp = activity.getSharedPreferences(
                "jzad_30_userComment", 0);
        String commentInstallApp = sp.getString(settings.getImage(), "");
        if (StringUtils.isValid(commentInstallApp)) {
            loadLocalComments();
        } else {
            loadLocalComments();
            handler.postDelayed(new LaunchRunnable(this), 200);
            SharedPreferences.Editor editor = sp.edit();
            try {
                editor.putString(settings.getImage(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            editor.commit();
        }
    }// end method

    /**
     * The null check covers a page built by initDefaultViews, which never inflates the footer;
     * after removal the list shows no footer until a fill step adds it back.
     */
    public void reload() {
        if (commentList != null && loadMoreLayout != null) {
            commentList.removeFooterView(loadMoreLayout);
        }
        loadLocalComments();
    }// end method

}// end class
