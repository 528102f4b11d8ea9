/*
 * Closes the dialog whichever button it is attached to, and does nothing else.
 */
package com.wanglu.passenger.dialog.listener;

import android.content.DialogInterface;

/**
 * Closes the update dialog.
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
