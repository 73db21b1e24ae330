package com.dalmero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the stand-in servers, and the services the app starts (Robolectric only records them). */
public final class TestHost {
    private TestHost() {
    }

    private static Set<Thread> threadsBefore = new HashSet<>();

    /** Marks the start of a test (the threads that run now are not the app's) and starts the stand-ins. */
    public static void startServers() throws Exception {
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        Class.forName("StubServer").getMethod("start").invoke(null); // stubs/ is the default package
        for (String stub : new String[] {"CallServiceStub", "AdServiceStub"}) {
            try {
                Class.forName(stub).getMethod("install").invoke(null);
            } catch (ClassNotFoundException notYet) {
                // that stand-in is not written yet
            }
        }
    }

    /** Gets an account for the phone number from the call-service stand-in, as the register screen does. */
    public static void register(String phone) {
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                KcCoreService.class).putExtra("action", "com.kc.logic.register").putExtra("phone", phone));
        await(() -> KcUserConfig.checkHasAccount(RuntimeEnvironment.getApplication()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Creates and starts every service the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public static int runServices() {
        Application app = RuntimeEnvironment.getApplication();
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, ++n);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return n;
    }

    /**
     * Call after each test: waits (10 s at most) until the app's request threads have ended, so that
     * no answer reaches the next test (Robolectric leaves the preference writes of a later one hanging).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && !threadsBefore.contains(t) && t.getName().startsWith("Thread-"))) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper and runs started services until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
