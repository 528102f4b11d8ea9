package com.wanglu.passenger.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.igexin.sdk.PushManager;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final HomeActivity copy;

    LogoutDialogListener(HomeActivity copy){
        this.copy = copy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The push service is stopped before the login screen opens. finish removes this screen
        // from the back stack.
        dialog.dismiss();
        PushManager.getInstance().stopService(copy.getApplicationContext());
        Intent intent = new Intent(copy, LoginActivity.class);
        copy.startActivity(intent);
        copy.finish();
    }
}
