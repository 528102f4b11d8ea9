/*
 * Drives the screen that lists the demo user's coupons against the test backend, and checks both
 * what the app shows and what the backend's account data holds. Each test calls open, which logs
 * in, starts the screen, waits for four rows, taps a button in the first row and returns the
 * dialog that tap opened. The success tests compare coupon objects taken from backend.store before
 * and after the action, and the refusal test checks the commands the backend recorded.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Account;
import backend.CouponApi;
import backend.Store;

public class WangluActivityTest extends AppTest {

    /**
     * Kept from open so that a test's last wait can watch the row count drop to three once a
     * coupon has left the account.
     */
    private RecyclerView list;

    /** Opens the screen as the demo user and taps the given button of the first coupon. */
    private Dialog open(int button) throws Exception {
        loginDemo();
        WangluActivity screen = start(WangluActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The rows arrive asynchronously, and clicking child 0 before they exist would find no
        // view to click.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        list.getChildAt(0).findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Account demo() {
        return backend.store.accounts.get(Store.DEMO_MOBILE);
    }

    private CouponApi.Coupon firstWanglu() {
        // Fetched before open so the assertions compare against the very object the account held;
        // the tests treat it as the coupon behind the first row.
        return demo().coupons.get(17);
    }

    @Test
    public void givenCouponBecomesTheReceivers() throws Exception {
        Account friend = backend.store.addAccount("13900139000", Store.md5("123456"));
        CouponApi.Coupon coupon = firstWanglu();
        Dialog dialog = open(R.id.btn_wanglu_donate);
        ((EditText) dialog.findViewById(R.id.et_phone_num)).setText(friend.mobile);
        dialog.findViewById(R.id.tv_donation).performClick();
        assertEquals("转赠成功", waitForToast());
        assertTrue(friend.coupons.contains(coupon));
        assertFalse(demo().coupons.contains(coupon));
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void cashedOutCouponRaisesTheBalance() throws Exception {
        CouponApi.Coupon coupon = firstWanglu();
        BigDecimal before = demo().balance;
        Dialog dialog = open(R.id.btn_wanglu_look);
        dialog.findViewById(R.id.tv_realization).performClick();
        assertEquals("变现成功", waitForToast());
        // For example, a balance of 100 and a quota of "10" must give exactly 110.
        // BigDecimal.equals also compares scale, so 110 against 110.0 would fail.
        assertEquals(before.add(new BigDecimal(coupon.info.quota)), demo().balance);
        assertFalse(demo().coupons.contains(coupon));
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void emptyMalformedOrOwnPhoneIsRefusedWithoutSending() throws Exception {
        Dialog dialog = open(R.id.btn_wanglu_donate);
        EditText phone = (EditText) dialog.findViewById(R.id.et_phone_num);
        String[] typed = {"", "12345", Store.DEMO_MOBILE};
        String[] shown = {"请输入正确的手机号", "请输入正确的手机号", "不能转赠给自己"};
        for (int i = 0; i < typed.length; i++) {
            // Cleared each round so that the toast read afterwards comes from this click, not from
            // the previous one.
            ShadowToast.reset();
            phone.setText(typed[i]);
            dialog.findViewById(R.id.tv_donation).performClick();
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
        }
        // Gives any request the click might have sent time to arrive before asserting that no
        // transfer command was received.
        Thread.sleep(200);
        assertFalse(backend.received.contains("updateTransferCoupon"));
    }
}
