/*
 * Applies a successful upload response on the handler thread: it takes the first returned path and
 * sets it as the user's head image. It then persists the updated user so that the change outlives
 * the screen.
 */
package com.wanglu.passenger.activity;

import android.util.Log;

import android.aracy.support.assist.netWork.NetworkResult;

import com.wanglu.passenger.bean.response.PathResponse;
import com.wanglu.passenger.history.UserStore;

import java.util.List;

class UserInfoUploadRunnable implements Runnable {
    final UserInfoNetCallback callback;

    final NetworkResult response;

    UserInfoUploadRunnable(UserInfoNetCallback callback, NetworkResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        PathResponse pathResponse = (PathResponse) response.data;

        // A null response body or a null path list leaves the screen and the stored user
        // unchanged.
        if (pathResponse != null && pathResponse.path != null) {
            List<String> filePath = pathResponse.path;
            // requestType is set to 2 before updateHeadImage runs, so the request started there is
            // marked as this kind.
            callback.activity.requestType = 2;
            Log.d("filePath", "filePath = " + filePath.get(0));
            callback.activity.updateHeadImage(filePath.get(0));
            callback.activity.currentUser.headImage = filePath.get(0);

            // Persisted only after currentUser is updated, so the saved record carries the new
            // image path.
            UserStore.saveUser(callback.activity.currentUser);
        }
    }
}
