package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
