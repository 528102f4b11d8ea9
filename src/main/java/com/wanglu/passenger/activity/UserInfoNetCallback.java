/*
 * Handles the result of an upload for the user info screen by posting work to the activity's
 * handler, so that UI updates run on the handler's thread. A success posts UserInfoUploadRunnable
 * with the result. Error and failure both post the same failure toast, while finish and message
 * are ignored.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkCallback;
import android.aracy.support.assist.netWork.NetworkResult;

class UserInfoNetCallback implements NetworkCallback {
    final UserInfoActivity activity;

    UserInfoNetCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetworkResult result) {
        activity.handler.post(new UserInfoUploadRunnable(this, result));
    }

    @Override
    public void onFinish(NetworkResult result) {
    }

    @Override
    public void onError(NetworkResult result) {
        activity.handler.post(new UserInfoFailToastRunnable(this));
    }

    @Override
    public void onFailure(NetworkResult result) {
        activity.handler.post(new UserInfoFailToastRunnable(this));
    }

    @Override
    public void onMessage(String s) {

    }
}
