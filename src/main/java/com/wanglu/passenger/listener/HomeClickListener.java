/*
 * Routes taps on the side menu's views to the matching screen, telling entries apart by view id.
 * Most entries start an activity with a bare intent. Contact and about share one web page type,
 * and logout is handed back to the hosting HomeActivity. One listener instance can serve every
 * entry, and ids not listed are ignored.
 */
package com.wanglu.passenger.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wanglu.passenger.R;
import com.wanglu.passenger.activity.HomeActivity;
import com.wanglu.passenger.activity.WebViewActivity;
import com.wanglu.passenger.activity.WalletActivity;
import com.wanglu.passenger.activity.MessageCenterActivity;
import com.wanglu.passenger.wxapi.WXEntryActivity;
import com.wanglu.passenger.activity.UserInfoActivity;
import com.wanglu.passenger.activity.CompletedOrderListActivity;
import com.wanglu.passenger.activity.FeedbackActivity;

/**
 * Opens the screen of the side menu's entry that was tapped.
 */
public class HomeClickListener implements View.OnClickListener {
    private final Activity activity;

    public HomeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both entries fall through to the same web view with type 2. The terms link on the
            // register screen uses type 1, as AccountJobsTest checks.
            case R.id.tv_connect_us:
            case R.id.tv_about:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("webviewType", 2);
                activity.startActivity(intent);
                break;
            case R.id.tv_exist:
                ((HomeActivity) activity).showLogoutDialog();
                break;
            case R.id.tv_coupon:
                activity.startActivity(new Intent(activity, WalletActivity.class));
                break;
            case R.id.tv_message_center:
                activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                break;
            case R.id.tv_invite_friends:
                activity.startActivity(new Intent(activity, WXEntryActivity.class));
                break;
            case R.id.iv_head:
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.tv_completed_orders:
                activity.startActivity(new Intent(activity, CompletedOrderListActivity.class));
                break;
            case R.id.tv_feedback:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }
}
