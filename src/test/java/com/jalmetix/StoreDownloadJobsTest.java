package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalmetix.StoreJobsTest.await;
import static com.jalmetix.StoreJobsTest.next;
import static com.jalmetix.StoreJobsTest.openStore;
import static com.jalmetix.StoreJobsTest.received;
import static com.jalmetix.StoreJobsTest.startApp;
import static com.jalmetix.StoreJobsTest.tab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.TestHost;
import com.dalmero.dh.R;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdItem;
import com.jalmetix.ads.AdRequesterFactory;
import com.jalmetix.ads.AdStatReporter;
import com.jalmetix.ads.ResourceFinder;
import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADDetailActivity;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.jalmetix.banner.action.JZADGridviewAction;
import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.push.views.JZADPushActivity;

import java.io.File;
import java.util.Collections;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The store's downloads, the download manager, push and its heartbeat, and the banner grid, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreDownloadJobsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private JZADTabActivity store;

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        Class.forName("AdServiceStub").getField("apkChunk").setInt(null, 4096); // 4 KB every 30 ms: a download can be paused midway
        startApp();
        AdCache.loadedIcons.clear();
        AdCache.loadedBanners.clear();
    }

    @Test
    public void detailDownloadPausedContinuesFromItsPositionInTheListAndGoesToTheInstaller() throws Exception {
        AdItem ledger = item("501", "1001");
        JZADProgressBar bar = detailBar(ledger);
        assertEquals("下载", bar.getText_label());
        bar.performClick();
        assertEquals("等待中", bar.getText_label());
        await(() -> "暂停".equals(bar.getText_label()) && bar.getProgress() > 0);
        assertTrue(bar.getProgress() < bar.getMax());
        bar.performClick(); // pause
        assertEquals("继续", bar.getText_label());
        Thread.sleep(600); // the block thread stops after its current read
        int saved = new AdStatReporter(ctx).getPositionsByDownPath(ledger.getStatus()).get(1);
        assertTrue(saved > 0);

        JZAD30ViewActivity list = tools(); // a page opened later continues it
        JZADProgressBar row = bar((ListView) list.findViewById(R.id.jzad_30_2_SearchList), "简易记账");
        assertEquals("继续", row.getText_label());
        row.performClick();
        await(() -> "安装".equals(row.getText_label()));
        assertTrue(received("files/apk/example.store.ledger.apk bytes=" + saved + "-"));
        Intent install = installer(list);
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) { // resumed into one whole file
            assertNotNull(apk.getEntry("payload.bin"));
        }
        assertEquals("安装", detailBar(ledger).getText_label());
        PackageInfo installed = app("example.store.ledger");
        installed.versionCode = 12; // the store's version
        shadowOf(ctx.getPackageManager()).installPackage(installed);
        assertEquals("打开", detailBar(ledger).getText_label());
    }

    /** The user taps the app in a store list: its detail page's download bar, once the server's detail shows. */
    private JZADProgressBar detailBar(AdItem app) {
        store = store != null ? store : openStore(); // the store's tab host sets its downloads up
        new ResourceFinder().openAdDetail(store, app, "1313"); // as the list's row does
        JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        await(() -> detail.findViewById(R.id.jzad_30_detail_body).getVisibility() == View.VISIBLE);
        return detail.findViewById(R.id.jzad_30_mBar);
    }

    /** The 工具 category's list as the user opens it from the store's 应用 tab, once its rows show. */
    private JZAD30ViewActivity tools() {
        store = store != null ? store : openStore();
        GridView keys = tab(tab(store, "1"), "1").findViewById(R.id.jzad_30_2_SortList);
        await(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 2);
        keys.performItemClick(null, 0, 0);
        JZAD30ViewActivity list = (JZAD30ViewActivity) next(JZAD30ViewActivity.class);
        ListView rows = list.findViewById(R.id.jzad_30_2_SearchList);
        await(() -> rows.getChildCount() >= 3);
        return list;
    }

    @Test
    public void listDownloadsAreManagedCancelledInstalledAndOpened() throws Exception {
        String cache = new ResourceFinder().getAppCacheDir();
        shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(cache + "example.store.notes.apk", app("example.store.notes"));
        JZAD30ViewActivity list = tools();
        ListView rows = list.findViewById(R.id.jzad_30_2_SearchList);
        JZADProgressBar notes = bar(rows, "便签本");
        JZADProgressBar torch = bar(rows, "手电筒");
        notes.performClick();
        torch.performClick();
        await(() -> "暂停".equals(torch.getText_label()));
        torch.performClick(); // paused: stays in the downloading group
        await(() -> "安装".equals(notes.getText_label()));
        installer(list);

        // the process check sees the installed app run and reports it opened
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = "example.store.notes";
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
        await(() -> received("clickRpt.do", "\"adid\":\"1005\"", "\"clickstatus\":\"3\""));

        JZAD30ViewActivity manager = Robolectric.buildActivity(JZAD30ViewActivity.class, new Intent(ctx, JZAD30ViewActivity.class).putExtra("fromView", "25")).setup().get();
        ExpandableListView groups = manager.findViewById(R.id.jzad_30_2_DownList);
        assertEquals("下载中（1）", group(groups, 0));
        assertEquals("未安装（1）", group(groups, 1));
        View row = child(groups, 0); // on a 360 dp screen the name and both buttons show
        row.measure(View.MeasureSpec.makeMeasureSpec(new ResourceFinder().dpToPx(ctx, 360), View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View pause = row.findViewById(R.id.jzad_30_2_ButtonDown);
        int right = pause.getRight();
        for (View v = (View) pause.getParent(); v != row; v = (View) v.getParent()) {
            right += v.getLeft();
        }
        assertTrue(row.findViewById(R.id.jzad_30_appname).getWidth() > 0 && right <= row.getWidth());
        child(groups, 0).findViewById(R.id.jzad_30_2_ButtonCancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装（1）", group(groups, 0));
        await(() -> received("clickRpt.do", "\"adid\":\"1003\"", "\"clickstatus\":\"5\""));

        child(groups, 0).findViewById(R.id.jzad_30_2_ButtonSetup).performClick();
        Intent install = installer(manager);
        assertEquals(cache + "example.store.notes.apk", install.getData().getPath());
        shadowOf(ctx.getPackageManager()).installPackage(app("example.store.notes")); // the platform installs it
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("example.store.notes");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "example.store.notes";
        home.activityInfo.name = "example.store.notes.Main";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(launcher, home);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:example.store.notes"));
        // the platform tells the manifest's receiver (Robolectric's broadcasts drop its filter's data scheme)
        String receiver = ctx.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(ctx, added);
        shadowOf(manager).receiveResult(install, Activity.RESULT_OK, null);
        await(() -> "已安装（1）".equals(group(groups, 0)));
        child(groups, 0).findViewById(R.id.jzad_30_2_ButtonOpen).performClick();
        assertEquals("example.store.notes", shadowOf(manager).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pushAlarmShowsTheStandInsPushWhichOpensItsPage() throws Exception {
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        await(() -> clock(alarms, "PUSHAD_GETDATA_CLOCK") != null); // set by the push rule the app's start asked for
        Thread.sleep(2000); // the stand-in's pushes fall due two seconds after it gave the push rule
        clock(alarms, "PUSHAD_GETDATA_CLOCK").operation.send(ctx, 0, null);
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(1004) != null);
        Notification push = shadowOf(notifications).getNotification(1004);
        assertEquals(R.layout.jzad_30_push, push.contentView.getLayoutId());

        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        JZADPushActivity page = Robolectric.buildActivity(JZADPushActivity.class, open).setup().get();
        assertEquals("公交助手 版本：3.1", ((TextView) page.findViewById(R.id.jzad_30_appname)).getText() + " " + ((TextView) page.findViewById(R.id.jzad_30_appversion)).getText());
        assertEquals("下载中", ((JZADProgressBar) page.findViewById(R.id.jzad_30_mBar)).getText_label()); // starts on its own
    }

    @Test
    public void heartbeatClockSendsTheHeartbeatAndSetsTheNextClock() throws Exception {
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // after a restart the push clocks are set again
        await(() -> clock(alarms, "PUSHAD_HEART_CLOCK") != null);
        clock(alarms, "PUSHAD_HEART_CLOCK").operation.send(ctx, 0, null); // the heartbeat clock rings
        long halfDay = 12 * 3600 * 1000L; // the stand-in answers the heartbeat: the next one in twelve hours
        await(() -> clock(alarms, "PUSHAD_HEART_CLOCK").getTriggerAtMs() > System.currentTimeMillis() + halfDay - 60000);
        assertTrue(received("push/alive/sendHeart.do"));
    }

    @Test
    public void bannerGridShowsTheStandInsBanners() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(host);
        host.setContentView(grid);
        new JZADGridviewAction(host, grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        AdItem first = (AdItem) grid.getAdapter().getItem(0);
        assertEquals("简易记账", first.getAppName());
        assertEquals(first.getCover(), grid.getAdapter().getView(0, null, grid).findViewById(R.id.jzad_30_gridview_appicon).getTag());
    }

    private AdItem item(String category, String adid) throws Exception {
        for (AdItem item : AdRequesterFactory.create(ctx).requestSystemFor(ctx, category, "1").getItemList()) {
            if (adid.equals(item.getImage())) {
                return item;
            }
        }
        throw new AssertionError(adid);
    }

    private static PackageInfo app(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.versionCode = 1;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        return app;
    }

    private static JZADProgressBar bar(ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.jzad_30_appname);
            if (title != null && name.equals(title.getText().toString())) {
                return rows.getChildAt(i).findViewById(R.id.jzad_30_mBar);
            }
        }
        throw new AssertionError(name);
    }

    /** The package installer the page hands the downloaded file to. */
    private static Intent installer(Activity page) {
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            found[0] = next != null && "application/vnd.android.package-archive".equals(next.intent.getType()) ? next.intent : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    private static String group(ExpandableListView list, int i) {
        return ((TextView) list.getExpandableListAdapter().getGroupView(i, true, null, list).findViewById(R.id.jzad_30_2_DownTitleText)).getText().toString();
    }

    private static View child(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    private static ShadowAlarmManager.ScheduledAlarm clock(AlarmManager alarms, String name) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (("com.jalmetix.jzadSDK.action." + name).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
