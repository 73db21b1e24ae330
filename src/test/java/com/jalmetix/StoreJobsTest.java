package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalmero.KC2011;
import com.dalmero.SplashActivity;
import com.dalmero.TestHost;
import com.dalmero.dh.R;
import com.dalmero.ui.KcMoreActivity;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AppConfig;
import com.jalmetix.ads.RefreshTimer;
import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADDetailActivity;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.jalmetix.appshop.views.JZADTabItemActivity;
import com.sun.net.httpserver.HttpHandler;
import com.quadalor.base.KcUserConfig;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store's home tabs, lists, categories and search, from the More tab on. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        startApp();
    }

    /** A user with an account starts the app from the launcher: its main screen sets the store up. */
    static void startApp() {
        TestHost.register("137" + (10000000 + (int) (Math.random() * 89999999)));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(KC2011.class);
        TestHost.settle(); // the start-up requests end
        await(() -> "true".equals(KcUserConfig.getDataString(RuntimeEnvironment.getApplication(), KcUserConfig.JKey_JALMETIX_SWITCH))); // the store switch
    }

    /** The banner rotation runs on its own timer thread: stop it, or it goes on laying out this test's pages in the next test. */
    @After
    public void stopRotation() {
        for (Object timer : AdCache.impressionCounts.values()) {
            ((RefreshTimer) timer).getHelper().killTimer(((RefreshTimer) timer).getKey());
        }
        AdCache.impressionCounts.clear();
    }

    static void await(BooleanSupplier condition) {
        TestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity of the tab with this tag, once the host has it. */
    static Activity tab(Activity host, String tag) {
        await(() -> spec(host, tag) != null);
        TabHost.TabSpec spec = spec(host, tag);
        return start(shadowOf(spec).getContentAsIntent());
    }

    /** The tab with this tag on the page's own tab host (the shadow keeps tabs out of the layout). */
    static TabHost.TabSpec spec(Activity host, String tag) {
        return shadowOf((TabHost) host.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
    }

    static String label(Activity host, String tag) {
        View indicator = shadowOf(spec(host, tag)).getIndicatorAsView();
        return ((TextView) indicator.findViewById(R.id.jzad_30_tab_widget_text)).getText().toString();
    }

    /** Puts a failing server in place of the ad-service stand-in, or (null) the stand-in back. */
    static void route(HttpHandler failing) {
        try {
            if (failing == null) {
                Class.forName("AdServiceStub").getMethod("install").invoke(null);
            } else {
                Class.forName("StubServer").getMethod("route", String.class, HttpHandler.class).invoke(null, "service.adnet.example", failing);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests the ad-service stand-in received (stubs/ is the default package). */
    @SuppressWarnings("unchecked")
    static boolean received(String... parts) {
        try {
            for (String request : (List<String>) Class.forName("AdServiceStub").getField("RECEIVED").get(null)) {
                boolean all = true;
                for (String part : parts) {
                    all &= request.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The More tab's store row: the once-a-day notice, then the store's top tabs. */
    static JZADTabActivity openStore() {
        KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_yx_sdk).getVisibility());
        more.findViewById(R.id.more_yx_sdk).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        return (JZADTabActivity) start(shadowOf(more).getNextStartedActivity());
    }

    /** The app the store asked to open last, of the given class (earlier requests are skipped). */
    static Activity next(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return start(found[0]);
    }

    /** The detail page the store opened, once the server's detail shows (its reply must not reach the next test). */
    static Activity detail() {
        Activity page = next(JZADDetailActivity.class);
        await(() -> page.findViewById(R.id.jzad_30_detail_body).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The list a page shows, once it has rows. */
    static ListView rows(View list) {
        await(() -> list.getVisibility() == View.VISIBLE && ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() > 0);
        return (ListView) list;
    }

    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.jzad_30_appname, R.id.jzad_30_appname_2}) {
                TextView name = row.findViewById(id);
                s.append(name != null && name.getVisibility() == View.VISIBLE ? name.getText() + " " : "");
            }
        }
        return s.toString().trim();
    }

    /** 推荐 / 精选: the store's first list, with the banner pager above it. */
    static ListView home() {
        return home(tab(openStore(), "0"));
    }

    /** 精选 (again) in the 推荐 tab's host */
    static ListView home(Activity recommend) {
        Activity chosen = tab(recommend, "0");
        return rows(((ViewGroup) chosen.findViewById(R.id.jzad_30_tab_content_list_listview_layout)).getChildAt(0));
    }

    @Test
    public void storeShowsTheMenusAsTopAndSubTabs() {
        JZADTabActivity store = openStore();
        Activity apps = tab(store, "1");
        assertEquals("推荐 应用 游戏 管理", label(store, "0") + " " + label(store, "1") + " " + label(store, "2") + " " + label(store, "4"));
        assertEquals("24", shadowOf(spec(store, "4")).getContentAsIntent().getStringExtra("fromView"));
        GridView categories = tab(apps, "1").findViewById(R.id.jzad_30_2_SortList);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0); // loaded before the test ends
        assertEquals("应用 热门应用 应用分类", ((TextView) apps.findViewById(R.id.jzad_30_TitleText)).getText() + " " + label(apps, "0") + " " + label(apps, "1"));
        assertEquals(JZADTabItemActivity.class.getName(), shadowOf(spec(apps, "0")).getContentAsIntent().getComponent().getClassName());
        assertEquals("23", shadowOf(spec(apps, "1")).getContentAsIntent().getStringExtra("fromView"));
    }

    @Test
    public void listFillsFromTheServerAndTheBannersRotate() {
        PackageInfo ledger = new PackageInfo();
        ledger.packageName = "example.store.ledger";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ledger);
        ListView list = home(); // 精选 reads the rows the store saved: an installed app is not offered again
        assertEquals("晴雨天气 手电筒 公交助手 便签本", names(list));
        ViewPager banners = list.getRootView().findViewById(R.id.jzad_30_tab_content_recom_ViewPage);
        int first = banners.getCurrentItem();
        await(() -> banners.getCurrentItem() == first + 1);
    }

    @Test
    public void footerLoadsTheNextPageAfterAFailureAndTheRowOpensTheDetail() {
        ListView list = home();
        Adapter all = list.getAdapter();
        TextView more = all.getView(all.getCount() - 1, null, list).findViewById(R.id.jzad_30_loadmore_button);
        route((HttpHandler) x -> x.sendResponseHeaders(503, -1));
        more.performClick();
        await(() -> more.getText().toString().equals("当前加载不给力,请稍后再试"));
        route(null);
        more.performClick();
        await(() -> names(list).endsWith("数字拼图 连连看"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.jzad_30_2_layout).performClick();
        assertEquals("简易记账", AppConfig.getInstance().defaultAd.getAppName());
        detail();
    }

    @Test
    public void bannersOpenASubjectListAndABigImage() {
        Activity recommend = tab(openStore(), "0");
        ViewPager banners = home(recommend).getRootView().findViewById(R.id.jzad_30_tab_content_recom_ViewPage);
        int shown = banners.getCurrentItem();
        ((GridView) banners.getAdapter().instantiateItem(banners, shown)).performItemClick(null, 1, 1);
        Activity subject = next(JZAD30ViewActivity.class);
        assertEquals("简易记账 晴雨天气 数字拼图", names(rows(subject.findViewById(R.id.jzad_30_2_SearchList))));
        assertEquals("简易记账 晴雨天气 手电筒 公交助手 便签本", names(home(recommend))); // 精选 read back from its cache
        ((GridView) banners.getAdapter().instantiateItem(banners, shown + 1)).performItemClick(null, 0, 0);
        Gallery poster = next(JZAD30ViewActivity.class).findViewById(R.id.jzad_30_tab_content_recom_GuidePages);
        assertEquals(1, poster.getAdapter().getCount());
        poster.getAdapter().getView(0, null, poster);
    }

    @Test
    public void categoryListsItsAppsAndTheRowOpensTheDetail() {
        Activity categories = tab(tab(openStore(), "1"), "1");
        GridView keys = categories.findViewById(R.id.jzad_30_2_SortList);
        await(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 2);
        keys.performItemClick(null, 0, 0);
        Activity tools = next(JZAD30ViewActivity.class);
        ListView list = rows(tools.findViewById(R.id.jzad_30_2_SearchList));
        assertEquals("工具", ((TextView) tools.findViewById(R.id.jzad_30_TitleText)).getText().toString());
        assertEquals("简易记账 手电筒 便签本", names(list));
        list.performItemClick(null, 1, 1);
        detail();
        assertEquals("手电筒 1313", AppConfig.getInstance().defaultAd.getAppName() + " " + AppConfig.getInstance().baseUrl);
    }

    @Test
    public void searchFindsAppsByAHotKeyAndByATypedOne() throws InterruptedException {
        tab(openStore(), "0").findViewById(R.id.jzad_30_TitleSearchButtonLayout).performClick();
        Activity search = next(JZAD30ViewActivity.class);
        search.findViewById(R.id.jzad_30_2_SearchKeyButton).performClick(); // no keyword yet
        Thread.sleep(300); // the search thread posts its texts
        await(() -> true);
        assertEquals("请输入您要查找的内容", ((TextView) search.findViewById(R.id.jzad_30_nodata)).getText().toString());
        GridView keys = search.findViewById(R.id.jzad_30_2_SortList);
        await(() -> keys.getAdapter() != null && keys.getAdapter().getCount() > 0);
        keys.performItemClick(null, 1, 1);
        ListView results = rows(search.findViewById(R.id.jzad_30_2_SearchList));
        EditText input = search.findViewById(R.id.jzad_30_2_SearchKeywords);
        assertEquals("天气 晴雨天气", input.getText() + " " + names(results));
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, keys.getVisibility());
        input.setText("拼图");
        search.findViewById(R.id.jzad_30_2_SearchKeyButton).performClick();
        await(() -> results.getVisibility() == View.VISIBLE && names(results).equals("数字拼图"));
        results.performItemClick(null, 0, 0);
        detail();
    }

    @Test
    public void aListThatFailedToLoadIsRetriedByATapAndShowsSingleRows() {
        route((HttpHandler) x -> x.sendResponseHeaders(503, -1));
        Activity games = start(new Intent(RuntimeEnvironment.getApplication(), JZADTabItemActivity.class)
                .putExtra("menuid", "31").putExtra("menuorderno", 1).putExtra("menutype", "list_single"));
        TextView error = games.findViewById(R.id.jzad_30_nodata);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().endsWith("点击屏幕尝试重新获取数据"));
        route(null);
        ((View) error.getParent()).performClick();
        ViewGroup shown = games.findViewById(R.id.jzad_30_tab_content_list_listview_layout);
        await(() -> shown.getChildCount() > 0);
        assertEquals("数字拼图 连连看 五子棋", names(rows(shown.getChildAt(0))));
    }
}
