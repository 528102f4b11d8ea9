/*
 * Tests where the launcher leads after startup. With no saved user it runs init, stores the app
 * config, opens login and finishes. A saved user is logged in automatically and sent home. An init
 * error still leads to login. When the backend's minimum version is raised, launch goes to login,
 * and login's update dialog names the new version.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

public class LauncherActivityTest extends AppTest {

    @Test
    public void withoutSavedUserOpensLoginAfterInit() throws Exception {
        LauncherActivity launcher = start(LauncherActivity.class);
        Intent next = waitForStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The agreement URL comes from the init reply that the launcher saved as the app config.
        assertEquals("https://api.example:19081/app/agreement.html", UserStore.getAppConfig().userAgreementUrl);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void savedUserLogsInAutomaticallyAndOpensHome() throws Exception {
        loginDemo();
        LauncherActivity launcher = start(LauncherActivity.class);
        Intent next = waitForStarted(launcher);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The automatic login saves the user again with firstLogin "1" and keeps the stored
        // password.
        assertEquals("1", UserStore.getUser().firstLogin);
        assertEquals(Store.DEMO_PASSWORD, UserStore.getUser().password);
    }

    @Test
    public void failedInitStillOpensLogin() throws Exception {
        // Replaces the init handler with one that fails with code 1001, so the launcher's error
        // path is taken.
        backend.add("init", request -> {
            throw new BackendServer.ApiError(1001, "系统繁忙");
        });
        LauncherActivity launcher = start(LauncherActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOpensLoginWhichShowsTheUpdateDialog() throws Exception {
        loginDemo();
        // Raising minimumVersion as well as latestVersion is what makes this update forced.
        backend.store.latestVersion = "2.0.0";
        backend.store.minimumVersion = "2.0.0";
        LauncherActivity launcher = start(LauncherActivity.class);
        Intent next = waitForStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        start(LoginActivity.class, next);
        // The dialog appears only after login's own update query returns, hence the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        assertTrue(message.getText().toString().contains("2.0.0"));
    }
}
