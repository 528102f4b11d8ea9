/*
 * Login screen tests against the backend. open waits until the update check has been received, so
 * its result cannot interfere with what follows. The tests cover a right password (home opens,
 * user and token saved, no dialog), the rule for enabling the button, the server's error message
 * on a wrong password, and a malformed phone refused without a request.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Waiting for queryAppUpdate lets the later no-dialog assertion show that a current
        // version raises no dialog.
        waitUntil(() -> backend.received.contains("queryAppUpdate"));
        return login;
    }

    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_account_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void rightPasswordOpensHomeAndKeepsTheUser() throws Exception {
        LoginActivity login = open();
        Button button = (Button) login.findViewById(R.id.btn_login);
        // The button starts disabled because both fields are empty.
        assertFalse(button.isEnabled());
        type(login, Store.DEMO_MOBILE, Store.DEMO_PASSWORD);
        assertTrue(button.isEnabled());
        button.performClick();
        Intent next = waitForStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Store.DEMO_MOBILE, UserStore.getUser().mobile);
        assertEquals(backend.store.accounts.get(Store.DEMO_MOBILE).token, UserStore.getToken());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginButtonWaitsForBothFieldsAndTheTerms() throws Exception {
        LoginActivity login = open();
        Button button = (Button) login.findViewById(R.id.btn_login);
        EditText phone = (EditText) login.findViewById(R.id.et_account_name);
        EditText password = (EditText) login.findViewById(R.id.et_password);
        View agree = login.findViewById(R.id.iv_agree_item);
        // The terms start out agreed. Password alone leaves the button disabled, and so does phone
        // alone. Toggling the terms off and back on, then adding the password, enables it.
        // Toggling the terms off again disables it.
        password.setText(Store.DEMO_PASSWORD);
        assertFalse(button.isEnabled());
        password.setText("");
        phone.setText(Store.DEMO_MOBILE);
        assertFalse(button.isEnabled());
        agree.performClick();
        assertFalse(button.isEnabled());
        agree.performClick();
        password.setText(Store.DEMO_PASSWORD);
        assertTrue(button.isEnabled());
        agree.performClick();
        assertFalse(button.isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = open();
        type(login, Store.DEMO_MOBILE, "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The toast shows the server's own error text, and no activity is started.
        assertEquals("密码错误", waitForToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void malformedPhoneIsRefusedWithoutSending() throws Exception {
        LoginActivity login = open();
        type(login, "12345", Store.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", waitForToast());
        // The pause lets a request that had been sent reach the backend before asserting that no
        // login command arrived.
        Thread.sleep(200);
        assertFalse(backend.received.contains("login"));
    }
}
