package com.dalmero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import com.dalmero.dh.R;
import com.dalmero.view.KcDialActivity;
import com.quadalor.base.KcUserConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: plain `mvn test` skips it):
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the app in Robolectric as Android would, with the stand-in servers and a contacts
 * provider holding a few contacts: first a new user (welcome screen), then a user with an account
 * (main screen, dial tab, typing digits, calling, a pushed message). Screenshots and the texts on each screen go to
 * target/appstart/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    static final int[] DIGITS = {R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
        R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton, R.id.DigitEightButton,
        R.id.DigitNineButton};
    private final File out = new File("target/appstart");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        TestHost.startServers();
        contactsHost();
        addContact("王小明", "13800001111");
        addContact("李雷", "13912345678");
        addContact("Alice Zhang", "18600002222");

        // a new user taps the launcher icon
        Activity welcome = launch(new Intent());
        show("0-splash", splash);
        show("1-new-user", welcome);

        // the user gets an account from the server, and starts the app again
        TestHost.register("13700009999");
        Activity main = launch(new Intent());
        KcDialActivity dial = dialTab((KC2011) main);
        show("2-main-dial-tab", main);

        // typing 9 9 6 (the initials of 王小明, WXM, on the keypad) lists the matching contacts
        type(dial, "996");
        show("3-typed-996", main);

        // calling a typed number: the first-call notice, then the call screen with the server's answer
        dial.findViewById(R.id.DeleteCharacterButton).performLongClick();
        type(dial, "13512345678");
        main.findViewById(R.id.tab_call_image_button).performClick();
        Activity notice = next();
        show("4-first-call-notice", notice);
        notice.findViewById(R.id.positiveButton).performClick();
        Activity call = next();
        TestHost.await(() -> ((TextView) call.findViewById(R.id.calling_text)).getText().toString().contains("13700009999"));
        show("5-call-screen", call);
        TestHost.await(() -> dial.findViewById(R.id.calllog_list).getVisibility() == View.VISIBLE);
        show("6-call-log", main);

        // the push server pushes a message: a notification, which opens the message with its button
        TestHost.await(() -> KcUserConfig.getDataString(main, KcUserConfig.JKey_tcpsid).length() > 0);
        Class.forName("PushServerStub").getMethod("push", String.class, String.class).invoke(null, KcUserConfig.getDataString(main,
                KcUserConfig.JKey_KcId), "{push_id:'1',messagebody:'每天签到送通话分钟，今天签到了吗？',messagebuttontext:'去签到',messagelinktype:'in',messagelink:'302'}");
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        TestHost.await(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        show("7-pushed-message", next());
    }

    /** Registers the contacts stand-in (stubs/ContactsHostProvider, default package) as the phone's contacts provider. */
    @SuppressWarnings("unchecked")
    static void contactsHost() throws Exception {
        Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName("ContactsHostProvider"), ContactsContract.AUTHORITY);
    }

    static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    /** Presses the dial pad's keys and waits until the contact search has run. */
    static void type(KcDialActivity dial, String digits) {
        for (char d : digits.toCharArray()) {
            if (d == '+') {
                dial.findViewById(R.id.DigitZeroButton).performLongClick();
            } else {
                dial.findViewById(d == '*' ? R.id.DigitFlagButton : d == '#' ? R.id.DigitJingButton : DIGITS[d - '0']).performClick();
            }
        }
        TestHost.await(() -> dial.getListView().getAdapter().getCount() > 0);
    }

    /**
     * Robolectric's TabActivity and TabHost shadows keep the tab indicators out of the layout and
     * start no tab activity. This does what TabHost does on a phone: the indicators go into the
     * layout's TabWidget, and the activity of the current tab (the dial tab) starts embedded, its
     * window inside the tab content.
     */
    static KcDialActivity dialTab(KC2011 main) {
        TabHost host = main.getTabHost();
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        while (host.getChildCount() > 0) {
            View indicator = host.getChildAt(0);
            host.removeViewAt(0);
            tabs.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        tabs.setCurrentTab(host.getCurrentTab());
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        KcDialActivity dial = Robolectric.buildActivity(KcDialActivity.class, intent).create().start().postCreate(null).resume().get();
        ((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(dial.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return dial;
    }

    static Activity splash;

    /** Starts SplashActivity from the launcher (with the extras of the given intent) and follows it to the screen it opens. */
    static Activity launch(Intent extras) {
        Intent launcher = new Intent(extras).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }

    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /** Marks the start of a test: no activity started yet. */
    static void begin() {
        STARTED.clear();
    }

    /** Lets time pass, and destroys the activities that finished meanwhile, as Android does. */
    static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (ActivityController<? extends Activity> c : STARTED) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Starts the activity the app asked for last. */
    @SuppressWarnings("unchecked")
    static Activity next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            STARTED.add(c);
            TestHost.await(() -> true);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = 360, h = 640;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Files.write(new File(out, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
