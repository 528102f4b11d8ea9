package com.wanglu.passenger.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wanglu.passenger.R;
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
