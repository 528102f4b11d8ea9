package com.wanglu.passenger.listener;

import android.app.Activity;
import android.view.View;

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
            default:
                break;
        }
    }
}
