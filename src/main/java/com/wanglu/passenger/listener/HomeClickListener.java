package com.wanglu.passenger.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wanglu.passenger.R;
import com.wanglu.passenger.activity.MessageCenterActivity;
import com.wanglu.passenger.wxapi.WXEntryActivity;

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
            case R.id.tv_message_center:
                activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                break;
            case R.id.tv_invite_friends:
                activity.startActivity(new Intent(activity, WXEntryActivity.class));
                break;
            default:
                break;
        }
    }
}
