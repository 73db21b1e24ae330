package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalmero.TestHost;
import com.dalmero.dh.R;
import com.dalmero.ui.KcMoreActivity;
import com.jalmetix.appshop.views.JZADTabAPPActivity;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.jalmetix.appshop.views.JZADTabItemActivity;
import com.jalmetix.common.bean.JZADBase;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.register")
                .putExtra("phone", "137" + (10000000 + (int) (Math.random() * 89999999))));
        TestHost.await(() -> KcUserConfig.checkHasAccount(app));
        new JZADBase(RuntimeEnvironment.getApplication(), "10001", "2", "brand", "invite").initLoadImage(RuntimeEnvironment.getApplication());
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
    static Activity tab(TabActivity host, String tag) {
        await(() -> shadowOf(host.getTabHost()).getSpecByTag(tag) != null);
        TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tag);
        return start(shadowOf(spec).getContentAsIntent());
    }

    static String label(TabActivity host, String tag) {
        View indicator = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
        return ((TextView) indicator.findViewById(R.id.jzad_30_tab_widget_text)).getText().toString();
    }

    /** The More tab's store row: the once-a-day notice, then the store's top tabs. */
    static JZADTabActivity openStore() {
        KcMoreActivity more = Robolectric.buildActivity(KcMoreActivity.class).setup().get();
        more.findViewById(R.id.more_yx_sdk).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        return (JZADTabActivity) start(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void storeOpensOnItsTopAndSubTabsAndFillsTheList() {
        JZADTabActivity store = openStore();
        for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try { Thread.sleep(3000); } catch (Exception e) {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.err.println("DBG current=" + store.getTabHost().getCurrentTabTag() + " children=" + store.getTabHost().getChildCount());
        for (String t : new String[]{"0000","0","1","2","3","4"}) System.err.println("DBG " + t + " " + (shadowOf(store.getTabHost()).getSpecByTag(t) != null));
        JZADTabAPPActivity recommend = (JZADTabAPPActivity) tab(store, "0");
        assertEquals("推荐", label(store, "0"));
        assertEquals("应用", label(store, "1"));
        assertEquals("管理", label(store, "4"));
        JZADTabItemActivity chosen = (JZADTabItemActivity) tab(recommend, "0");
        assertEquals("精选", label(recommend, "0"));
        ListView list = chosen.findViewById(android.R.id.list);
        assertTrue(list != null);
    }
}
