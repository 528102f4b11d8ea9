/*
 * Drives the account screens end to end against the test backend. It covers registering by SMS
 * code and logging in with the new account, a wrong code, input checks that send nothing, the
 * terms link, and resetting a forgotten password. It also covers a forced update download, both
 * succeeding and failing. Screens are started with the intents that earlier screens fired, and the
 * backend's store is read to get codes and check accounts.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

public class AccountJobsTest extends AppTest {
    /**
     * Passes PhoneUtils: 11 digits starting 13.
     */
    static final String PHONE = "13912345678";

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account_name, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Types the phone and asks for a code; returns the code the SMS service was given. */
    private String askCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_account_name, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // Waits until the backend has stored a code for this phone, meaning the request has
        // arrived.
        waitUntil(() -> backend.store.authCodes.containsKey(phone));
        return backend.store.authCodes.get(phone);
    }

    @Test
    public void registerWithSmsCodeThenTheNewAccountLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register_user).performClick();
        // Starts the register screen from the intent the login screen fired.
        RegisterUserActivity register = start(RegisterUserActivity.class, waitForStarted(login));
        String code = askCode(register, PHONE);
        TextView getCode = (TextView) register.findViewById(R.id.tv_get_code);
        // Right after sending, the button shows the countdown text and is disabled.
        assertEquals("(59)秒后可再次发送", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        type(register, R.id.et_auth_code, code);
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The login screen is still alive under the finished register screen, so the new account
        // logs in there.
        login(login, PHONE, "abc123");
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        RegisterUserActivity register = start(RegisterUserActivity.class);
        // Appending a digit makes the code certainly wrong.
        type(register, R.id.et_auth_code, askCode(register, PHONE) + "1");
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        // The toast is the server's own message.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.store.accounts.containsKey(PHONE));
    }

    @Test
    public void malformedPhoneOrShortPasswordIsRefusedWithoutSending() throws Exception {
        RegisterUserActivity register = start(RegisterUserActivity.class);
        // Ten digits, so the code request is refused locally with a toast.
        type(register, R.id.et_account_name, "1391234567");
        register.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_account_name, PHONE);
        type(register, R.id.et_auth_code, "123456");
        // Five characters, one short of the six required.
        type(register, R.id.et_password, "abc12");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent time to reach the backend before checking that none
        // arrived.
        Thread.sleep(200);
        assertTrue(backend.received.isEmpty());
    }

    @Test
    public void termsLinkOpensTheAgreement() {
        RegisterUserActivity register = start(RegisterUserActivity.class);
        register.findViewById(R.id.tv_item).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Type 1 here, against type 2 for the menu's about and contact entries.
        assertEquals(1, next.getIntExtra("webviewType", 0));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, waitForStarted(login));
        type(forget, R.id.et_auth_code, askCode(forget, Store.DEMO_MOBILE));
        type(forget, R.id.et_password, "654321");
        forget.findViewById(R.id.btn_submit).performClick();
        waitUntil(forget::isFinishing);
        // Clears older toasts so that waitForToast waits for the answer to the next login.
        ShadowToast.reset();
        login(login, Store.DEMO_MOBILE, Store.DEMO_PASSWORD);
        // The old password is refused once the reset has gone through.
        assertEquals("密码错误", waitForToast());
        login(login, Store.DEMO_MOBILE, "654321");
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndAsksToInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the minimum equal to the latest, the update is forced, and its dialog appears on
        // launch.
        backend.store.latestVersion = backend.store.minimumVersion = "2.0.0";
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // one main-thread message at a time, so that the progress shows between the updates
        NotificationManager notifications = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
        int progress = 0;
        Intent install = null;
        // Loops for up to ten seconds, or until the install intent appears.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Notification id 10 carries the download progress; the highest value seen is kept.
            Notification shown = shadowOf(notifications).getNotification(10);
            progress = Math.max(progress, shown == null ? 0 : shown.extras.getInt(Notification.EXTRA_PROGRESS));
            // The install intent is started from the application, not the login activity.
            install = shadowOf(login.getApplication()).getNextStartedActivity();
        }
        assertFalse(dialog.isShowing());
        assertTrue(progress > 0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's name under external storage carries the version.
        File apk = new File(Environment.getExternalStorageDirectory(), "passenger/update/passenger_2.0.0.apk");
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertEquals(200 * 1024, apk.length()); // the stand-in's file for 2.0.0
    }

    @Test
    public void updateDownloadThatFailsIsShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.store.latestVersion = backend.store.minimumVersion = "2.0.0";
        start(LoginActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        backend.store.latestVersion = "2.0.1"; // the 2.0.0 file is gone: the stand-in answers 404
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("无法下载安装文件，请检查SD卡是否挂载", waitForToast());
    }
}
