package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmetix.StoreJobsTest.await;
import static com.jalmetix.StoreJobsTest.received;
import static com.dalmero.TestHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalmero.TestHost;
import com.dalmero.dh.R;
import com.jalmetix.ads.AdItem;
import com.jalmetix.ads.AdRequesterFactory;
import com.jalmetix.ads.AdStatReporter;
import com.jalmetix.ads.AppConfig;
import com.jalmetix.ads.ResourceFinder;
import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADDetailActivity;

import java.net.URLEncoder;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store's inner pages: an app's detail, its comments, favourites, the manage grid, updates and feedback. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailJobsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private Activity store; // the store list the user comes from
    private AdItem ledger; // 简易记账 (adid 1001) as the store's category list shows it

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        StoreJobsTest.startApp();
        for (AdItem item : AdRequesterFactory.create(ctx).requestSystemFor(ctx, "501", "1").getItemList()) { // the 工具 category
            ledger = "1001".equals(item.getImage()) ? item : ledger;
        }
        store = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void detailShowsScreenshotsAndExpandsDescription() {
        JZADDetailActivity detail = openDetail();
        assertEquals("版本：1.2", text(detail, R.id.jzad_30_appversion));
        GridView related = detail.findViewById(R.id.jzad_30_2_ConcernGuidePages); // the apps of its category
        TextView other = related.getAdapter().getView(0, null, related).findViewById(R.id.jzad_30_appname);
        assertEquals("简易记账 手电筒", text(detail, R.id.jzad_30_TitleText) + " " + other.getText());
        GridView shots = detail.findViewById(R.id.jzad_30_imageUrls);
        assertEquals(2, shots.getAdapter().getCount());
        shots.performItemClick(null, 1, 1);
        assertEquals("bigimg", shadowOf(detail).getNextStartedActivity().getStringExtra("fromView"));
        TextView content = detail.findViewById(R.id.jzad_30_content);
        assertEquals("记录每天的收入和支出，按月汇总。", content.getText().toString());
        detail.findViewById(R.id.jzad_30_content_control).performClick();
        assertEquals("收起", text(detail, R.id.jzad_30_content_control_text));
        assertEquals(100, content.getMaxLines());
        content.performClick();
        assertEquals(3, content.getMaxLines());
    }

    @Test
    public void commentsShowAndLoadMore() throws Exception {
        for (int i = 1; i <= 4; i++) { // with the catalogue's two, more than one page (5) of comments
            AdItem comment = new AdItem();
            comment.setImage("1001");
            comment.setVersion("30.0");
            comment.setVideoUrl("第" + i + "条");
            AdRequesterFactory.create(ctx).requestAd(ctx, comment);
        }
        JZADDetailActivity detail = openDetail();
        View first = detail.findViewById(R.id.jzad_30_2_CommentBottom); // the newest comments come with the detail
        assertEquals("第4条", ((TextView) first.findViewById(R.id.jzad_30_content)).getText().toString());
        JZAD30ViewActivity comments = moreComments(detail);
        AbsListView list = comments.findViewById(R.id.jzad_30_comment_list);
        await(() -> "总共有6人参加了评分".equals(text(comments, R.id.jzad_30_comment_datasize)));
        assertEquals(5, rows(list));
        footer(list).findViewById(R.id.jzad_30_loadmore_button).performClick();
        await(() -> rows(list) == 6);
        assertEquals(0, ((ListView) list).getFooterViewsCount());
    }

    @Test
    public void writeCommentOnlyOnceInThreeMinutes() throws Exception {
        install(12);
        JZAD30ViewActivity comments = moreComments(openDetail());
        JZAD30ViewActivity write = writeComment(comments);
        ((RatingBar) write.findViewById(R.id.jzad_30_recomment_star)).setRating(4);
        ((EditText) write.findViewById(R.id.jzad_30_recomment_content)).setText("记账很方便");
        assertEquals("195", text(write, R.id.jzad_30_recomment_txt_count));
        write.findViewById(R.id.jzad_30_recomment_submit).performClick();
        await(write::isFinishing);
        assertEquals("评论成功，感谢您的参与!", ShadowToast.getTextOfLatestToast());
        assertTrue(received("addAdComment.do", "\"star\":\"40.0\"", "\"content\":\"" + URLEncoder.encode("记账很方便", "UTF-8") + "\""));

        JZAD30ViewActivity again = writeComment(comments);
        ((RatingBar) again.findViewById(R.id.jzad_30_recomment_star)).setRating(5);
        ((EditText) again.findViewById(R.id.jzad_30_recomment_content)).setText("再说一句");
        again.findViewById(R.id.jzad_30_recomment_submit).performClick();
        assertEquals("您的评论提交太频繁，请稍候再试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAddedFromDetailAndRemovedFromFavourites() {
        JZADDetailActivity detail = openDetail();
        detail.findViewById(R.id.jzad_30_2_StoreButtonLayout).performClick();
        assertEquals("是否收藏\"简易记账\"", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        await(() -> received("adStowOperate.do", "\"adid\":\"1001\"", "\"status\":\"1\""));
        detail.findViewById(R.id.jzad_30_2_StoreButtonLayout).performClick();
        confirm();
        assertEquals("已经收藏过，无需重复收藏", ShadowToast.getTextOfLatestToast());

        JZAD30ViewActivity favourites = cell(page("24"), 1);
        AbsListView list = favourites.findViewById(R.id.jzad_30_2_MyStoreList);
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("简易记账", ((TextView) row.findViewById(R.id.jzad_30_appname)).getText().toString());
        row.findViewById(R.id.jzad_30_2_ButtonCancel).performClick();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().endsWith("\"简易记账\"?"));
        confirm();
        assertEquals(0, rows(list));
        await(() -> received("adStowOperate.do", "\"adid\":\"1001\"", "\"status\":\"0\""));
    }

    @Test
    public void shareReportGoesWhenTheShareSheetReturns() {
        JZADDetailActivity detail = openDetail();
        detail.findViewById(R.id.jzad_30_shareButton_layout).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐一个应用：简易记账 "));
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        await(() -> received("share2/addShare.do", "\"adid\":\"1001\""));
    }

    @Test
    public void manageGridShowsUpdatesAndLeadsToTheUpdatesList() {
        install(3); // the store has version code 12
        new AdStatReporter(ctx).replaceUpdates(Collections.singletonList(ledger), "", "list");
        JZAD30ViewActivity manage = page("24");
        GridView grid = manage.findViewById(R.id.jzad_30_2_ManageList);
        assertEquals(4, grid.getAdapter().getCount());
        View updates = grid.getAdapter().getView(3, null, grid);
        assertEquals("更新管理", ((TextView) updates.findViewById(R.id.jzad_30_appname)).getText().toString());
        assertEquals("1", ((TextView) updates.findViewById(R.id.jzad_30_updateNum)).getText().toString());
        assertEquals("我的收藏", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.jzad_30_appname)).getText().toString());

        JZAD30ViewActivity list = cell(manage, 3);
        AbsListView rows = list.findViewById(R.id.jzad_30_2_MyStoreList);
        assertEquals(1, rows(rows));
        rows.performItemClick(null, 0, 0);
        assertEquals(JZADDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1314", AppConfig.getInstance().baseUrl);
    }

    @Test
    public void feedbackRefusesAnEmptySuggestionAndSendsOne() {
        JZAD30ViewActivity feedback = cell(page("24"), 2);
        ((EditText) feedback.findViewById(R.id.jzad_30_2_MyFeedbackLinkContent)).setText("13800001111");
        feedback.findViewById(R.id.jzad_30_2_MyFeedbackSubmit).performClick();
        assertEquals("请填写建议内容", text(feedback, R.id.jzad_30_2_MyFeedbackFailText));
        ((EditText) feedback.findViewById(R.id.jzad_30_2_MyFeedbackSuggContent)).setText("希望多些游戏");
        feedback.findViewById(R.id.jzad_30_2_MyFeedbackSubmit).performClick();
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈，我们会及时处理！", ShadowToast.getTextOfLatestToast());
        assertTrue(received("addFeedback.do", "13800001111"));
    }

    private void install(int versionCode) {
        PackageInfo app = new PackageInfo();
        app.packageName = "example.store.ledger";
        app.versionCode = versionCode;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(app);
    }

    /** The user taps the app in the store list: its detail page, once the server's detail shows. */
    private JZADDetailActivity openDetail() {
        new ResourceFinder().openAdDetail(store, ledger, "1313");
        JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.jzad_30_detail_body).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** "是" in the dialog that shows. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JZAD30ViewActivity moreComments(JZADDetailActivity detail) {
        View bottom = detail.findViewById(R.id.jzad_30_2_CommentBottom);
        bottom.findViewById(R.id.jzad_30_loadmore_button).performClick();
        return next(detail);
    }

    private JZAD30ViewActivity writeComment(JZAD30ViewActivity comments) {
        comments.findViewById(R.id.jzad_30_comment_button).performClick();
        return next(comments);
    }

    private JZAD30ViewActivity page(String token) {
        return Robolectric.buildActivity(JZAD30ViewActivity.class, new Intent(ctx, JZAD30ViewActivity.class).putExtra("fromView", token)).setup().get();
    }

    private JZAD30ViewActivity cell(JZAD30ViewActivity manage, int position) {
        ((GridView) manage.findViewById(R.id.jzad_30_2_ManageList)).performItemClick(null, position, position);
        return next(manage);
    }

    private static JZAD30ViewActivity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        JZAD30ViewActivity page = Robolectric.buildActivity(JZAD30ViewActivity.class, intent).setup().get();
        await(() -> true);
        return page;
    }

    private static int rows(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - ((ListView) list).getFooterViewsCount();
    }

    private static View footer(AbsListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
