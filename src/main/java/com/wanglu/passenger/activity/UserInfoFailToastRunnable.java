/*
 * Shows a short failure toast, using the callback's activity as the context. UserInfoNetCallback
 * posts it on error or failure.
 */
package com.wanglu.passenger.activity;

import android.widget.Toast;

class UserInfoFailToastRunnable implements Runnable {
    final UserInfoNetCallback callback;

    UserInfoFailToastRunnable(UserInfoNetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, "更换失败", Toast.LENGTH_SHORT).show();
    }
}
