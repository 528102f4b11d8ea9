package com.wanglu.passenger.activity;

import android.os.Bundle;

import com.wanglu.passenger.R;

/**
 * Resets a forgotten password with an SMS code.
 */
public class ForgetPasswordActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
    }
}
