/*
 * On confirmation, hands the version the server reported to UpdateManager and starts it, then
 * closes the dialog. The version is held from construction until the click.
 */
package com.wanglu.passenger.dialog.listener;

import android.aracy.support.util.UpdateManager;
import android.content.Context;
import android.content.DialogInterface;

import com.wanglu.passenger.bean.response.VersionResponse;

/**
 * Confirms the update dialog: downloads the new version and installs it.
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final VersionResponse version;

    public UpdateConfirmListener(Context context, VersionResponse version) {
        this.context = context;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Needs both version and version.detail to be non-null. The update is started before the
        // dialog is dismissed.
        new UpdateManager(context, new UpdateManager.UpdateInfo("passenger", version.detail.version, version.detail.downUrl)).start();
        dialog.dismiss();
    }
}
