package com.dalmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;
import com.dalmero.dh.R;
import com.dalmero.service.KcLoginActivity;
import com.dalmero.service.KcRebindActivity;
import com.dalmero.service.KcSearchBalanceActivity;
import com.dalmero.service.KcSettingActivity;
import com.dalmero.service.KcUpdatePwdActivity;
import com.dalmero.sildingscreen.KcWelcomeNewMainActivity;
import com.dalmero.sildingscreen.KcWelcomeNewRegisterActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: registration (one-key, manual, from Settings), log in/out, passwords, rebind, balance. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalmero.sildingscreen") // the welcome screen's 30 s wait runs on the test clock
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @After
    public void tearDown() {
        TestHost.settle();
    }

    @Test
    public void oneKeyRegistrationOnTheWelcomeScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13600001111");
        Activity welcome = launch();
        assertTrue(welcome instanceof KcWelcomeNewMainActivity);
        TestHost.await(() -> KcUserConfig.getDataString(app, "start_guide_onshow").length() > 0); // the server's guide is on
        welcome.findViewById(R.id.welcome_onekey_register_btn).performClick();
        TestHost.await(() -> welcome.isFinishing());
        assertTrue(KcUserConfig.checkHasAccount(app));
        assertTrue(Resource.loginmsg.contains(KcUserConfig.getDataString(app, "PREFS_ID_OF_KC")));
        Activity guide = next();
        assertTrue(guide instanceof KcRegistrationGuideActivity);
        guide.findViewById(R.id.reg_guide_button).performClick();
        assertEquals(KC2011.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualRegistrationAfterAFailedAutoRegister() {
        Activity welcome = launch(); // no number of its own: the server can't auto-register this phone
        TestHost.await(() -> KcUserConfig.getDataString(app, "start_guide_onshow").length() > 0);
        welcome.findViewById(R.id.welcome_onekey_register_btn).performClick();
        TestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Activity register = next();
        assertTrue(register instanceof KcWelcomeNewRegisterActivity);
        type(register, R.id.welcome_manual_number_etv, "13700002222");
        register.findViewById(R.id.welcome_manual_register_btn).performClick();
        TestHost.await(() -> message() != null);
        assertTrue(KcUserConfig.checkHasAccount(app));
        assertTrue(message().contains(KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC")));
        ok();
        assertEquals(KcRegistrationGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromSettings() {
        register("13500003333");
        Activity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit_btn).performClick();
        ok();
        assertFalse(KcUserConfig.checkHasAccount(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logInOnTheWelcomeScreenAndRefusedWithAWrongPassword() {
        String[] account = register("13500004444");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", ""); // logged out
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // no right to read the IMSI
        Activity welcome = Robolectric.buildActivity(KcWelcomeNewMainActivity.class).setup().get();
        welcome.findViewById(R.id.btn_nav_right).performClick();
        Activity login = next();
        type(login, R.id.welcome_logon, account[0]);
        type(login, R.id.welcome_logon_pwd, account[1] + "x");
        login.findViewById(R.id.welcome_manual_login_btn).performClick();
        TestHost.await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(KcUserConfig.checkHasAccount(app));
        type(login, R.id.welcome_logon_pwd, account[1]);
        ShadowToast.reset();
        login.findViewById(R.id.welcome_manual_login_btn).performClick();
        TestHost.await(() -> KcUserConfig.checkHasAccount(app));
        assertEquals(account[0], KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
        assertEquals(1, ShadowToast.shownToastCount()); // once: success does not fall through into the failure case
        assertEquals(KC2011.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPasswordThenLogInAndChangeIt() {
        String[] account = register("13500005555");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "");
        Activity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        settings.findViewById(R.id.set_find_pwd_id).performClick();
        Activity find = next();
        assertEquals("13500005555", ((EditText) find.findViewById(R.id.e_acount)).getText().toString());
        find.findViewById(R.id.e_login).performClick();
        TestHost.await(() -> find.isFinishing());
        Activity login = next(); // the password came by SMS: log in with it
        assertTrue(login instanceof KcLoginActivity);
        type(login, R.id.e_pwd, account[1]);
        login.findViewById(R.id.e_login).performClick();
        TestHost.await(() -> KcUserConfig.checkHasAccount(app));

        Activity update = Robolectric.buildActivity(KcUpdatePwdActivity.class).setup().get();
        type(update, R.id.e_pwd, account[1]);
        type(update, R.id.new_pwd, "secret77");
        type(update, R.id.new_pwd2, "secret77");
        update.findViewById(R.id.e_login).performClick();
        TestHost.await(() -> "密码修改成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("secret77", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
    }

    @Test
    public void rebindTheNumber() {
        register("13500006666");
        Activity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        settings.findViewById(R.id.set_bind_phone_id).performClick();
        Activity rebind = next();
        assertTrue(rebind instanceof KcRebindActivity);
        type(rebind, R.id.e_acount, "13900007777");
        rebind.findViewById(R.id.e_login).performClick();
        TestHost.await(() -> "绑定成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("13900007777", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
        assertTrue(((TextView) rebind.findViewById(R.id.v_showinfo)).getText().toString().endsWith("13900007777"));
    }

    @Test
    public void balanceFromSettings() {
        register("13500008888");
        Activity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        settings.findViewById(R.id.set_check_money_id).performClick();
        Activity balance = next();
        assertTrue(balance instanceof KcSearchBalanceActivity);
        TestHost.await(() -> ((TextView) balance.findViewById(R.id.balance)).length() > 0);
        assertEquals("余额：10.00元", ((TextView) balance.findViewById(R.id.balance)).getText().toString()); // the registration gift
    }

    /** Registers a number through the core service, as Settings' registration does; returns {kcid, password}. */
    private String[] register(String phone) {
        TestHost.register(phone);
        return new String[] {KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"), KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC")};
    }

    /** Starts the app as the launcher does and follows the splash screen to the screen it opens. */
    private Activity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }

    @SuppressWarnings("unchecked")
    private Activity next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the app's message dialog that is showing, or null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomDialog && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message)).getText().toString() : null;
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
