package com.dalmero;

import static com.dalmero.AppStart.launch;
import static com.dalmero.AppStart.next;
import static com.dalmero.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import java.time.Duration;
import android.widget.TextView;
import com.dalmero.data.KcCallLogManagement;
import com.dalmero.dh.R;
import com.dalmero.phone.KcCallScreenActivity;
import com.dalmero.service.KcRebindActivity;
import com.dalmero.sildingscreen.KcWelcomeNewMainActivity;
import com.dalmero.view.KcDialActivity;
import com.dalmero.view.KcServiceInfoActivity;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcUserConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The start, the dial tab and calling, from the launcher on, against the call-service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalmero.phone") // a call's length runs on the test clock
public class DialAndCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** the stand-in keeps its accounts for the whole run: each test registers its own phone */
    private static int phones = 0;
    private final String phone = String.format("1370000%04d", ++phones);
    private KC2011 main;
    private KcDialActivity dial;

    @Before
    public void setUp() throws Exception {
        AppStart.begin();
        KcCallLogManagement.callLogs.clear(); // a new process: no call log is loaded yet
        TestHost.startServers();
        AppStart.contactsHost();
        AppStart.addContact("王小明", "13800001111");
        AppStart.addContact("李雷", "13912345678");
    }

    @After
    public void tearDown() {
        TestHost.settle();
    }

    private void startWithAccount() {
        TestHost.register(phone);
        main = (KC2011) launch(new Intent());
        dial = AppStart.dialTab(main);
    }

    /** Presses the call button (the first call shows the call-back notice first) and waits for the server's answer. */
    private Activity call() {
        main.findViewById(R.id.tab_call_image_button).performClick();
        Activity screen = next();
        if (!(screen instanceof KcCallScreenActivity)) {
            screen.findViewById(R.id.positiveButton).performClick();
            screen = next();
        }
        TextView text = (TextView) screen.findViewById(R.id.calling_text);
        TestHost.await(() -> !text.getText().toString().equals(app.getString(R.string.callrequest)));
        return screen;
    }

    @Test
    public void startShowsWelcomeForNewUserAndDialTabForAccount() {
        assertTrue(launch(new Intent()) instanceof KcWelcomeNewMainActivity);
        TestHost.await(() -> KcUserConfig.getDataString(app, KcUserConfig.JKey_ServicePhone).length() > 0);
        startWithAccount();
        assertEquals(KcDialActivity.class.getName(), dial.getIntent().getComponent().getClassName());
        assertEquals("通话记录", ((TextView) dial.findViewById(R.id.sys_title_txt)).getText().toString());
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(dial); // the closed tab listens no more
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.sangcall.action.setcallphone")).isEmpty());
    }

    @Test
    public void typedDigitsFilterTheHostsContacts() {
        startWithAccount();
        type(dial, "996");
        ListView list = dial.getListView();
        assertEquals(-10, ((KcContactItem) list.getAdapter().getItem(0)).mIndex);
        assertEquals("王小明", ((KcContactItem) list.getAdapter().getItem(1)).mContactName);
        View row = list.getAdapter().getView(1, null, list); // with its home location
        assertEquals("中国移动", ((TextView) row.findViewById(R.id.search_belongingto_textview)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // the full number of a contact puts that contact first: the call button calls it
        dial.findViewById(R.id.DeleteCharacterButton).performLongClick();
        type(dial, "13912345678");
        assertEquals("李雷", ((KcContactItem) list.getAdapter().getItem(0)).mContactName);
    }

    @Test
    public void callsTypedNumberAndFoundContactAndLogsThem() throws Exception {
        startWithAccount();
        // another app's set-number and dial broadcasts place no call
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(otherApp);
        Context other = app.createPackageContext(otherApp.packageName, 0);
        other.sendBroadcast(new Intent("com.sangcall.action.setcallphone").putExtra("callNumber", "13512345678"));
        other.sendBroadcast(new Intent("com.dalmero.dh.dial.call"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        type(dial, "13512345678");
        Activity screen = call();
        assertTrue(((TextView) screen.findViewById(R.id.calling_text)).getText().toString().contains(phone));
        TestHost.await(() -> KcCallLogManagement.callLogs.size() == 1);
        assertEquals("13512345678", KcCallLogManagement.callLogs.get(0).callNumber);

        // the call screen closes after a while; the second call skips the notice, tapping a found contact calls it by name
        AppStart.wait(Duration.ofSeconds(6));
        type(dial, "996");
        dial.getListView().getAdapter().getView(1, null, dial.getListView()).performClick();
        screen = next();
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.calling_name)).getText().toString());
        TestHost.await(() -> KcCallLogManagement.callLogs.size() == 2);
        assertEquals("13800001111", KcCallLogManagement.callLogs.get(0).callNumber);
        TestHost.await(() -> ((ListView) dial.findViewById(R.id.calllog_list)).getAdapter().getCount() == 2);
    }

    @Test
    public void aCallBackOfOverTwoMinutesEndsWithTheCostTip() {
        startWithAccount();
        type(dial, "13512345678");
        call();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "4000000000"); // the server calls back, the user answers
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "4000000000");
        AppStart.wait(Duration.ofMinutes(3));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the server's notice at the start
        }
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        TestHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("messagebody").startsWith("您共通话约4分钟"));
        KcUserConfig.CallBackStartTime = 0; // kept for the process (the JVM here): no later test's call screen sees this call
    }

    @Test
    public void invalidNumbersAreRefused() {
        startWithAccount();
        // too short, a + inside the number, a + with too few digits for the server
        for (String number : new String[] {"12", "135+1234", "+12"}) {
            dial.findViewById(R.id.DeleteCharacterButton).performLongClick();
            type(dial, number);
            main.findViewById(R.id.tab_call_image_button).performClick();
            TestHost.await(() -> true);
            assertEquals(number, app.getString(R.string.invalide_phone), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            ShadowToast.reset();
        }
    }

    @Test
    public void serverRefusalShowsItsReason() {
        startWithAccount();
        KcUserConfig.setData(app, KcUserConfig.JKey_Password, "wrong-password");
        type(dial, "13512345678");
        Activity screen = call();
        assertEquals("账号或密码错误", ((TextView) screen.findViewById(R.id.calling_text)).getText().toString());
        assertTrue(KcCallLogManagement.callLogs.isEmpty());
    }

    @Test
    public void unboundPhoneOpensRebind() {
        TestHost.register(phone);
        Activity screen = Robolectric.buildActivity(KcCallScreenActivity.class,
                new Intent().putExtra("called_num", "13512345678")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the server's answer for an account with no bound phone
        app.sendBroadcast(new Intent("com.kc.logic.call").putExtra("msg", "{\"result\":\"-5\",\"reason\":\"请先绑定您的手机号码\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(KcRebindActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheLogEmptiesIt() {
        startWithAccount();
        type(dial, "13512345678");
        call();
        TestHost.await(() -> KcCallLogManagement.callLogs.size() == 1);
        shadowOf(dial).clickMenuItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestHost.await(() -> ((ListView) dial.findViewById(R.id.calllog_list)).getAdapter().getCount() == 0);
        assertTrue(KcCallLogManagement.callLogs.isEmpty());
    }

    @Test
    public void callShortcutCallsItsNumber() {
        TestHost.register(phone);
        KcUserConfig.setData(app, KcUserConfig.JKey_FirstCallTime, "1");
        Intent shortcut = new Intent().putExtra("SHORTCUTCALLNAME", "李雷").putExtra("SHORTCUTCALLNUMBER", "13912345678");
        Activity screen = launch(shortcut);
        assertTrue(next() instanceof KC2011);
        assertEquals("13912345678", ((TextView) screen.findViewById(R.id.calling_number)).getText().toString());
    }

    @Test
    public void serviceInfoCodeOpensServiceInfo() {
        startWithAccount();
        type(dial, "*#*#521125#*#*");
        Activity info = next();
        assertTrue(info instanceof KcServiceInfoActivity);
        String text = ((TextView) info.findViewById(R.id.servce_info)).getText().toString();
        assertTrue(text, text.contains(DfineAction.v) && text.contains(KcUserConfig.getDataString(app, KcUserConfig.JKey_KcId)));
    }
}
