package com.dalmero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalmero.TestHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.recharge.KcRechargeMain;
import com.dalmero.service.KcSettingActivity;
import com.dalmero.service.KcSigninFirstActivity;
import com.dalmero.ui.KcDialogActivity;
import com.dalmero.ui.KcMoreActivity;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.msg.KcLocalPush;
import com.sun.net.httpserver.HttpHandler;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The recharge tab, the More tab, the Settings pages, server messages and the access-point fallback. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private Application app;
    private Intent notice;

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        app = RuntimeEnvironment.getApplication();
        TestHost.register("137" + (10000000 + (int) (Math.random() * 89999999)));
        AppStart.launch(new Intent());
        TestHost.await(() -> KcUserConfig.getDataString(app, KcUserConfig.JKey_PayTypes).length() > 0
                && KcUserConfig.getDataString(app, "RechargeNewGoodsInfo").length() > 0 && KcUtil.getFavourableInfo(app).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
            notice = KcDialogActivity.class.getName().equals(i.getComponent().getClassName()) ? i : notice;
        }
    }

    @After
    public void tearDown() {
        TestHost.settle();
    }

    private static Object stub(String method, Class<?>[] types, Object... args) throws Exception {
        return Class.forName("CallServiceStub").getMethod(method, types).invoke(null, args);
    }

    private static String dialogText() {
        StringBuilder s = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.isShowing() ? (TextView) d.findViewById(R.id.message) : null;
            s.append(message == null ? "" : message.getText());
        }
        return s.toString();
    }

    private static void route(String host, HttpHandler handler) throws Exception {
        Class.forName("StubServer").getMethod("route", String.class, HttpHandler.class).invoke(null, host, handler);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPackagePaidByUnionPayOrByCardIsToldUnpaid() {
        org.robolectric.android.controller.ActivityController<KcRechargeMain> rechargeScreen = org.robolectric.Robolectric.buildActivity(KcRechargeMain.class).setup();
        Activity recharge = rechargeScreen.get();
        ListView packages = (ListView) recharge.findViewById(R.id.charge_package_listview);
        packages.getAdapter().getView(1, null, packages).findViewById(R.id.charge_package_layout).performClick();
        Activity payTypes = AppStart.next();
        assertTrue(text(payTypes, R.id.showpackinfo).contains("50元"));
        ListView types = (ListView) payTypes.findViewById(R.id.listview);
        assertEquals(4, types.getCount());
        types.performItemClick(null, 3, 3);
        Activity unionPay = AppStart.next();
        assertEquals("银联卡支付", text(unionPay, R.id.sys_title_txt));
        click(unionPay, R.id.upomp_recharge);
        TestHost.await(() -> dialogText().contains("支付未完成"));

        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        types.performItemClick(null, 0, 0);
        ((TextView) payTypes.findViewById(R.id.InputSerialField)).setText("12345678901234567");
        ((TextView) payTypes.findViewById(R.id.InputPwdField)).setText("765432109876543210");
        click(payTypes, R.id.DoChargeButton);
        TestHost.await(() -> dialogText().contains("已提交"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> payTypes.isFinishing());
        AppStart.launch(new Intent());
        TestHost.await(() -> dialogText().contains("12345678901234567") && dialogText().contains("充值失败"));
        rechargeScreen.destroy(); // the closed screen listens no more
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.dalmero.dh.payinfoupdate")).isEmpty());
    }

    @Test
    public void offersAndMessagesWithTheirBadge() throws Exception {
        stub("addNotice", new Class<?>[] {String.class, String.class}, "话费大放送", "本周充值加送20%");
        AppStart.launch(new Intent());
        Activity more = org.robolectric.Robolectric.buildActivity(KcMoreActivity.class).setup().get();
        TestHost.await(() -> KcCoreService.noticeViewList.size() > 1
                && String.valueOf(KcCoreService.noticeViewList.size()).equals(text(more, R.id.notice_prompt_id)));
        int unread = KcCoreService.noticeViewList.size();
        click(more, R.id.more_favourate_id);
        assertTrue(text(AppStart.next(), R.id.favourableInfoView).contains("充值优惠"));
        click(more, R.id.more_notice_id);
        Activity notices = AppStart.next();
        ListView list = (ListView) notices.findViewById(R.id.message_listView);
        assertEquals(unread, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.message_content).getVisibility());
        TestHost.await(() -> String.valueOf(unread - 1).equals(text(more, R.id.notice_prompt_id)));
        assertEquals(View.VISIBLE, more.findViewById(R.id.notice_prompt_id).getVisibility());
    }

    private PendingIntent localPushAlarm() {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (DfineAction.KC_ACTION_LOCALPUSH_ALARM.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a.operation;
            }
        }
        return null;
    }

    @Test
    public void dailySignInShowsTheAwardAndSetsTheLocalPush() {
        TestHost.await(() -> "y".equals(KcUserConfig.getDataString(app, KcUserConfig.JKEY_SIGN_ONSHOW)));
        Activity more = org.robolectric.Robolectric.buildActivity(KcMoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_signin_id).getVisibility());
        click(more, R.id.more_signin_id);
        TestHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity signin = AppStart.next();
        click(signin, R.id.SignInButton_now_first);
        TestHost.await(() -> text(signin, R.id.SigninNoticeViewFirst).contains("获赠1分钟"));
        assertEquals("赚取更多话费", text(signin, R.id.SignInButton_now_first));
        assertFalse(KcUserConfig.getDataBoolean(app, "sign_again", false)); // result 0: a fresh sign-in, not a repeat
        assertNotNull(localPushAlarm());
    }

    @Test
    public void aServerNoticeAtTheMainScreenAndALocalPushMessage() throws Exception {
        Activity board = org.robolectric.Robolectric.buildActivity(KcDialogActivity.class, notice).setup().get();
        assertTrue(text(board, R.id.dialog_title).contains("系统公告"));
        assertTrue(text(board, R.id.message).contains("欢迎使用"));

        KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(app);
        localPushAlarm().send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("签到"));
        n.contentIntent.send();
        Activity push = AppStart.next();
        assertTrue(push.isFinishing());
        assertEquals(KcSigninFirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(KC2011.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Has the push stand-in push a message to this account, and opens the notification it gives. */
    private Activity pushed(String message) throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        Class.forName("PushServerStub").getMethod("push", String.class, String.class)
                .invoke(null, KcUserConfig.getDataString(app, KcUserConfig.JKey_KcId), message);
        TestHost.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(new org.json.JSONObject(message).getString("messagebody"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        return AppStart.next();
    }

    private static boolean fedBack(String pushId) {
        try {
            return ((java.util.List<?>) stub("feedback", new Class<?>[0])).contains(pushId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPushedMessageOpensFromItsNotificationAndItsButtonSendsFeedbackAndFollowsTheLink() throws Exception {
        TestHost.await(() -> KcUserConfig.getDataString(app, KcUserConfig.JKey_tcpsid).length() > 0);
        Activity message = pushed("{push_id:'p1',messagetitle:'签到有礼',messagebody:'今天签到送2分钟',messagebuttontext:'去签到',"
                + "messagelinktype:'in',messagelink:'302'}");
        assertEquals("今天签到送2分钟", text(message, R.id.notice_content));
        assertEquals("去签到", text(message, R.id.notice_buttontext));
        click(message, R.id.notice_buttontext);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(DfineAction.goMainAction, main.getAction());
        org.robolectric.Robolectric.buildActivity(KC2011.class, main).setup();
        assertEquals(KcSigninFirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestHost.await(() -> fedBack("p1"));

        click(pushed("{push_id:'p2',messagebody:'新资费上线',messagelinktype:'out',messagelink:'http://wap.dialer.example/price'}"), R.id.notice_buttontext);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://wap.dialer.example/price", browser.getDataString());
    }

    @Test
    public void keypadToneAndDefaultCallMode() {
        Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        click(settings, R.id.set_keypad_tone_id);
        Activity tone = AppStart.next();
        click(tone, R.id.keypad_tone_layout);
        assertTrue(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
        assertEquals("按键音已开启", text(tone, R.id.set_keypad_tone_state));

        click(settings, R.id.set_def_call_id);
        ListView modes = (ListView) AppStart.next().findViewById(R.id.def_call_setting);
        modes.performItemClick(null, 1, 1);
        assertEquals(1, KcUserConfig.getDataInt(app, KcUserConfig.JKey_USERDIALVALUE));
        click(settings, R.id.set_def_call_id);
        assertEquals(1, ((ListView) AppStart.next().findViewById(R.id.def_call_setting)).getCheckedItemPosition());
        KcCommStaticFunction.callNumber("", "13512345678", "", settings); // direct: the phone's dialer; smart on EDGE: call-back
        assertEquals("tel:13512345678", shadowOf(app).getNextStartedActivity().getDataString());
        KcUserConfig.setData(app, KcUserConfig.JKey_USERDIALVALUE, 2);
        KcCommStaticFunction.callNumber("", "13512345678", "", settings);
        assertEquals(KcDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscribeAndStopTheCallerIdDisplay() {
        Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        click(settings, R.id.set_call_disp_id);
        Activity display = AppStart.next();
        TestHost.await(() -> display.findViewById(R.id.call_display).getVisibility() == View.VISIBLE);
        assertEquals("开通", text(display, R.id.call_display_switch));
        click(display, R.id.call_display_switch);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> "（已开启）".equals(text(display, R.id.call_display_state)));
        assertEquals("来电显示服务已开启", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("（已开启）", text(display, R.id.auto_renewal_state)); // auto-renewal flag 2 = on
        click(display, R.id.call_display_switch);
        TestHost.await(() -> "（已关闭）".equals(text(display, R.id.call_display_state)));
    }

    @Test
    public void exitSendsTheUsageCountsBeforeTheProcessEnds() throws Exception {
        Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        click(settings, R.id.set_call_disp_id);
        AppStart.next(); // a counted page
        click(settings, R.id.setting_exit_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        TestHost.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        java.lang.reflect.Field counted = Class.forName("CallServiceStub").getDeclaredField("counted");
        counted.setAccessible(true);
        assertTrue(counted.getInt(null) > 0);
    }

    @Test
    public void upgradeCheckFindsNoneThenDownloadsTheOfferedOneForTheInstaller() throws Exception {
        Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        click(settings, R.id.set_upgrade_id);
        Activity upgrade = AppStart.next();
        assertTrue(text(upgrade, R.id.install_date_textview).matches("安装时间：\\d{4}-\\d\\d-\\d\\d"));
        click(upgrade, R.id.check_upgrade);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已是最新版本"));

        stub("publishUpgrade", new Class<?>[] {String.class, byte[].class}, "2.7.0", new byte[] {'P', 'K', 3, 4});
        AppStart.launch(new Intent());
        TestHost.await(() -> KcUserConfig.getDataString(app, KcUserConfig.JKEY_UPGRADEURL).length() > 5);
        click(upgrade, R.id.check_upgrade);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dialogText().contains("2.7.0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(4, new java.io.File(install.getData().getPath()).length());
        stub("publishUpgrade", new Class<?>[] {String.class, byte[].class}, (Object) null, (Object) null);
    }

    @Test
    public void theSettingsPages() throws Exception {
        Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        int[] rows = {R.id.set_help_id, R.id.set_cost_info_id, R.id.set_recharge_info_id};
        String[] pages = {"help.html", "price.html", "recharge.html"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals("file:///android_asset/" + pages[i], page.getStringExtra("url"));
            app.getAssets().open(pages[i]).close();
        }
        app.getAssets().open("service_terms.html").close();
        click(settings, R.id.set_guanwang_id);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("http://wap.vendor.example/"));
        click(settings, R.id.set_about_id);
        assertTrue(text(AppStart.next(), R.id.version_info_textview).endsWith("V" + DfineAction.v));
        click(settings, R.id.set_customerservice_id);
        Activity customer = AppStart.next();
        assertEquals("客服热线：4000000000", text(customer, R.id.customertext));
        click(customer, R.id.customerbutton);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals("tel:4000000000", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withEveryHostDownAndSlowToFailTheNetworkErrorDialogShows() throws Exception {
        TestHost.settle();
        HttpHandler slowlyDown = exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // answers at once
            }
            exchange.sendResponseHeaders(503, -1);
        };
        route("mobilephone.callservice.example", slowlyDown);
        for (int i = 1; i <= 5; i++) {
            route("node" + i + ".service.example", slowlyDown);
        }
        try {
            Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
            click(settings, R.id.set_call_disp_id);
            AppStart.next();
            TestHost.await(() -> shadowOf(app).peekNextStartedActivity() != null
                    && shadowOf(app).peekNextStartedActivity().getBooleanExtra("NetworkError", false));
            Intent error = shadowOf(app).getNextStartedActivity(); // by its action: the manifest names KcDialogActivity
            Activity dialog = org.robolectric.Robolectric.buildActivity(KcDialogActivity.class, error).setup().get();
            assertTrue(text(dialog, R.id.message).startsWith("网络已开启，但无法连接到服务器"));
        } finally {
            stub("install", new Class<?>[0]);
            KcHttpTools.getInstance(app).setUri_prefix(DfineAction.uri_prefix);
        }
    }

    @Test
    public void withTheMainHostDownTheAccessPointTestMovesToANodeThatAnswers() throws Exception {
        TestHost.settle(); // the start-up requests end before the host goes down
        HttpHandler down = exchange -> exchange.sendResponseHeaders(503, -1);
        route("mobilephone.callservice.example", down);
        for (int i = 1; i <= 4; i++) {
            route("node" + i + ".service.example", down);
        }
        try {
            Activity settings = org.robolectric.Robolectric.buildActivity(KcSettingActivity.class).setup().get();
            click(settings, R.id.set_call_disp_id);
            Activity display = AppStart.next();
            TestHost.await(() -> KcUserConfig.getDataString(app, "UriPrefixVice").length() > 0);
            assertEquals("http://node5.service.example:30080", KcUserConfig.getDataString(app, "UriPrefixVice"));
            TestHost.await(() -> display.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);
            click(display, R.id.error_tip_switch);
            TestHost.await(() -> display.findViewById(R.id.call_display).getVisibility() == View.VISIBLE);
        } finally {
            stub("install", new Class<?>[0]);
            KcHttpTools.getInstance(app).setUri_prefix(DfineAction.uri_prefix);
        }
    }
}
