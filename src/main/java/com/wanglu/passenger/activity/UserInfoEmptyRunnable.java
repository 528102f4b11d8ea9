/*
 * Holds a UserInfoNetCallback and does nothing when run, so posting it has no effect.
 */
package com.wanglu.passenger.activity;

class UserInfoEmptyRunnable implements Runnable {
    final UserInfoNetCallback callback;

    UserInfoEmptyRunnable(UserInfoNetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
