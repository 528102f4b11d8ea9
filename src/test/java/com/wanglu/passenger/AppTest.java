/*
 * Base for the app tests. Before each test a BackendServer starts on a free port and acts as the
 * app's proxy, and the static activity stack and cached token are reset. The helpers start
 * activities through Robolectric and poll the main looper until a condition, a started screen or a
 * toast appears, which gives background request threads time to answer. After each test the server
 * stops, and the test fails if any request arrived over plain http.
 */
package com.wanglu.passenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import backend.AccountApi;
import backend.BackendServer;
import backend.Store;

/**
 * Runs each test against a new backend stand-in on a free port, which the app reaches through
 * the proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        backend.useAsProxy();
        // ActivityStack's lists are static, and would otherwise still hold the previous test's
        // activities.
        ActivityStack.activities.clear();
        ActivityStack.finishedActivities.clear();
        // The token is static too; if left set, it would carry an earlier test's login.
        ApiConstants.token = null;
    }

    /**
     * Stops the stand-in, and lets the requests still under way fail within this test, not the
     * next; the app has sent each of its requests over TLS.
     */
    @After
    public void stopBackend() throws InterruptedException {
        backend.stop();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sent over plain http", Collections.emptyList(), backend.plain);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the worker threads answer. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up with an AssertionError after thirty seconds.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs whatever the worker threads have posted before each check, then sleeps 10 ms so
            // they can progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the screen that the activity starts next. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. The call consumes the
        // intent, so each started intent is returned once.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String waitForToast() throws Exception {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // This may return a toast shown before the call, so tests reset ShadowToast when that
        // matters.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves the demo account as a finished login leaves it, and returns it. */
    protected UserInfo loginDemo() {
        UserInfo user = AccountApi.userInfo(backend.store.accounts.get(Store.DEMO_MOBILE));
        user.password = Store.DEMO_PASSWORD;
        // saveUser also clears ApiConstants.token, so requests pick up the demo user's token.
        UserStore.saveUser(user);
        return user;
    }
}
