/*
 * Mirrors the password watcher for the phone field. It records in phoneHasInput whether the phone
 * has text, and enables or disables the login button from that, the terms flag and the password
 * state.
 */
package com.wanglu.passenger.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity activity;
    LoginPhoneWatcher(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //控制手机号码输入框
        if (!TextUtils.isEmpty(s)) {
            // The terms and the other field are read here. When this field is cleared, the button
            // is always disabled.
            if (activity.termsAccepted && (activity.passwordHasInput
                    || !TextUtils.isEmpty(activity.passwordEdit.getText().toString().trim()))) {
                // A password made only of spaces does not count, because that field's text is
                // trimmed, while this field's own text is checked untrimmed.
                activity.loginButton.setEnabled(true);
                activity.loginButton.setTextColor(Color.WHITE);
            }
            // Read by LoginPasswordWatcher when the password changes.
            activity.phoneHasInput = true;
        } else {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setTextColor(Color.GRAY);
            activity.phoneHasInput = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
