/*
 * Passes what code 1002, the same code PushMessageReceiver uses for its login notice, to the
 * activity's handleLoginNotice; all other message codes are ignored.
 */
package com.wanglu.passenger.activity;

import android.os.Handler;
import android.os.Message;

class ToolBarHandler extends Handler {
    final ToolBarActivity activity;

    ToolBarHandler(ToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1002:
                activity.handleLoginNotice();
                break;
            default:
                break;
        }

    }
}
