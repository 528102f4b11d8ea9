/*
 * Handles the logout confirmation: it dismisses the dialog, stops the push service, opens the
 * login screen and finishes the home screen.
 */
package com.wanglu.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.igexin.sdk.PushManager;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    LogoutDialogListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PushManager.getInstance().stopService(activity.getApplicationContext());
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Finishing removes the home screen from the back stack, so Back from login does not
        // return to it.
        activity.finish();
    }
}
