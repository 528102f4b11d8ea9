package com.wanglu.passenger.activity;

import android.os.Handler;
import android.os.Message;

import com.wanglu.passenger.R;

class RegisterCountdownHandler extends Handler {
    final RegisterUserActivity activity;

    RegisterCountdownHandler(RegisterUserActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 holds the seconds left. The current value is shown before it is decremented. From
        // 60, the button re-enables on the tick after the one that shows 1, 60 seconds on.
        int time = msg.arg1;
        activity.authCodeButton.setText("(" + time + ")秒后可再次发送");
        --time;
        if (time < 0) {
            activity.authCodeButton.setText(R.string.getAuthCode);
            activity.authCodeButton.setEnabled(true);
        } else {
            activity.authCodeButton.setEnabled(false);
            Message message = obtainMessage();
            message.arg1 = time;
            // Each tick posts the next one a second later. super.handleMessage runs only while
            // counting.
            sendMessageDelayed(message, 1000);
            super.handleMessage(msg);
        }
    }
}
