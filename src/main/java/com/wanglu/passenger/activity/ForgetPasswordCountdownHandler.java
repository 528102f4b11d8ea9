/*
 * Counts down the resend label on the get-code view, reposting itself every second with arg1 one
 * smaller.
 */
package com.wanglu.passenger.activity;

import android.os.Handler;
import android.os.Message;

import com.wanglu.passenger.R;

class ForgetPasswordCountdownHandler extends Handler {
    final ForgetPasswordActivity activity;

    ForgetPasswordCountdownHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int second = message.arg1;

        activity.getCodeView.setText("(" + second + ")秒后可再次发送");
        second--;
        // Starting at 59, the label shows 59 down to 0; at 0 second becomes -1, and the label and
        // enabled state are restored at once.
        if (second < 0) {
            activity.getCodeView.setText(R.string.getAuthCode);
            activity.getCodeView.setEnabled(true);
        } else {
            activity.getCodeView.setEnabled(false);
            Message nextMessage = obtainMessage();
            nextMessage.arg1 = second;
            sendMessageDelayed(nextMessage, 1000);
            super.handleMessage(message);
        }
    }
}
