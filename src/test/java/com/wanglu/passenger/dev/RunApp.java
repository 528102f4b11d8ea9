/*
 * Walks the app for at most ten screens. launch starts the backend and points the JVM's traffic at
 * it, then for each screen calls settle, which pumps the main looper until the screen starts
 * another, and show, which prints the visible texts. A login screen that opens nothing on its own
 * is filled with the demo account and settled again. A screen that opens nothing else ends the
 * walk. The exit status is 0 when launch passed and 1 when it failed.
 */
package com.wanglu.passenger.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.activity.LauncherActivity;
import com.wanglu.passenger.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/**
 * Starts the app under Robolectric against the backend stand-in and prints each screen it
 * reaches with the texts it shows; on the login screen it logs in with the demo account.
 * Robolectric builds its sandbox only through its JUnit runner, so main() runs {@link #launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(RunApp.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (r.wasSuccessful() ? "ok" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer backend = new BackendServer().start(0);
        // Set before any screen is built, so that every request the app sends reaches this server.
        backend.useAsProxy();
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The limit of ten ends a chain of screens that keep opening one another; screen becomes
        // null once a screen starts nothing.
        for (int step = 0; screen != null && step < 10; step++) {
            Intent next = settle(screen);
            show(screen);
            // Only a login screen that started nothing by itself is filled in; after the click,
            // settle picks up the screen that the login opens.
            if (next == null && screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_account_name)).setText(Store.DEMO_MOBILE);
                ((EditText) screen.findViewById(R.id.et_password)).setText(Store.DEMO_PASSWORD);
                System.out.println("  (log in as " + Store.DEMO_MOBILE + ")");
                screen.findViewById(R.id.btn_login).performClick();
                next = settle(screen);
            }
            // The next screen's class is loaded by the name in the intent's component and built
            // with that same intent, so it sees the intent's extras.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        backend.stop();
    }

    /** Lets the screen work for up to three seconds; returns the screen it opens, if any. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // 150 rounds of 20 ms make the three seconds. Idling the main looper runs the work posted
        // to it, and the sleep leaves time for other threads, such as network calls, to post their
        // results.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each started screen is returned only
            // once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        dump(screen.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is still showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void dump(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView with empty text prints its hint in brackets instead; one with neither
            // text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list with one line per
                // text, in layout order.
                dump(group.getChildAt(i), indent);
            }
        }
    }
}
