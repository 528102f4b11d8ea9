/*
 * Runs the resend countdown on WithdrawActivity's tvGetCode: each message carries the seconds left
 * in arg1, updates the label and reposts itself a second later.
 */
package com.wanglu.passenger.activity;

import android.os.Handler;
import android.os.Message;

import com.wanglu.passenger.R;

class WithdrawCountdownHandler extends Handler {
    final WithdrawActivity activity;

    WithdrawCountdownHandler(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int second = message.arg1;

        activity.tvGetCode.setText("(" + second + ")秒后可再次发送");
        second--;

        // From 59 the label counts to 0; there second becomes -1, so the default text and the
        // enabled state return immediately, about 59 seconds after the start.
        if (second < 0) {
            activity.tvGetCode.setText(R.string.getAuthCode);
            activity.tvGetCode.setEnabled(true);
        } else {
            activity.tvGetCode.setEnabled(false);
            Message nextMessage = obtainMessage();
            nextMessage.arg1 = second;
            sendMessageDelayed(nextMessage, 1000);
            super.handleMessage(message);
        }
    }
}
