/*
 * Checks the coupon-transfer record screen from both sides. The demo account gives a coupon to a
 * new friend account, that record is backdated to yesterday 09:30, and the friend then gives one
 * back today. give posts the same JSON command the app sends. shownTo switches the saved user,
 * opens the records through WangluActivity's menu and returns the first four rows: two date
 * labels, each followed by one record, newest first.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Account;
import backend.AccountApi;
import backend.Store;

public class DonationRecordActivityTest extends AppTest {

    /** Gives the sender's coupon at the index to the receiver through the stand-in, as the app would. */
    private void give(Account sender, Account receiver, int index) throws Exception {
        // The body carries the sender's token, the command name and params naming the receiver's
        // mobile and the coupon id. The backend authenticates and applies the transfer from these
        // fields.
        String body = "{\"token\":\"" + sender.token + "\",\"cmd\":\"updateTransferCoupon\",\"params\":{"
                + "\"receiverMobile\":\"" + receiver.mobile + "\",\"couponId\":\"" + sender.coupons.get(index).info.couponId + "\"}}";
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.passenger.example:19081/app/updateTransferCoupon").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // HttpURLConnection sends the request when the response is asked for. Opening the input
        // stream makes the transfer happen before give returns.
        connection.getInputStream().close();
    }

    private List<String> shownTo(Account account) throws Exception {
        // Saving the account's user info and clearing the cached token makes the screens that open
        // next act for that account, not the one shown before.
        UserStore.saveUser(AccountApi.userInfo(account));
        ApiConstants.token = null;
        WangluActivity coupons = start(WangluActivity.class);
        // Menu item 1 starts the record screen. Its started intent is passed on so the record
        // screen opens as the app would open it.
        shadowOf(coupons).clickMenuItem(1);
        RecyclerView list = (RecyclerView) start(DonationRecordActivity.class, waitForStarted(coupons)).findViewById(R.id.recycler_view);
        // The list holds five items, and only the first four (labels and records) are compared.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        return CouponsActivityTest.rows(list).subList(0, 4);
    }

    @Test
    public void bothSidesSeeTheirRecordsByDate() throws Exception {
        Account demo = backend.store.accounts.get(Store.DEMO_MOBILE);
        Account friend = backend.store.addAccount("13900139000", Store.md5("123456"));
        // The demo account gives its coupon at index 17.
        give(demo, friend, 17);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // Both sides hold the same transfer as their first record. Backdating it a day puts it
        // under a separate date label from the transfer that follows.
        demo.transfers.get(0).time = friend.transfers.get(0).time = yesterday + " 09:30:00";
        give(friend, demo, 0);
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        // Turns yesterday's "yyyy-MM-dd" into the label form, e.g. 2016-03-05 becomes 2016年03月05日,
        // matching today's format.
        String day = yesterday.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
        // After the second give, index 0 holds the new transfer, because new records go first. Its
        // first 16 characters are "yyyy-MM-dd HH:mm", the precision a row shows.
        String time = demo.transfers.get(0).time.substring(0, 16);

        assertEquals(Arrays.asList(today, "收到 1 张 来自13900139000 " + time,
                day, "赠送 1 张 送给13900139000 " + yesterday + " 09:30"), shownTo(demo));
        assertEquals(Arrays.asList(today, "赠送 1 张 送给13800138000 " + time,
                day, "收到 1 张 来自13800138000 " + yesterday + " 09:30"), shownTo(friend));
    }
}
