package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.request.SmsLoginRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.util.EncryptUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PhoneUtils;

/**
 * Resets a forgotten password with an SMS code.
 */
public class ForgetPasswordActivity extends ToolBarActivity implements View.OnClickListener {
    private EditText accountInput, authCodeInput, passwordInput;
    TextView getCodeView;
    private View loadingLayout;
    private Handler timerHandler = new ForgetPasswordCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(getString(R.string.forget_password));
        accountInput = (EditText) findViewById(R.id.et_account_name);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        passwordInput = (EditText) findViewById(R.id.et_password);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        loadingLayout = findViewById(R.id.rl_loading_login);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = accountInput.getText().toString().trim();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_get_code) {
            SendSmsRequest sendSmsRequest = new SendSmsRequest();
            sendSmsRequest.mobile = phone;
            sendRequest("queryAuthCode", "https://api.example:19081/service/queryAuthCode", JsonRequest.buildCommand("queryAuthCode", sendSmsRequest), AuthCodeResponse.class, ApiConstants.METHOD_POST);
            Message message = timerHandler.obtainMessage();
            message.arg1 = 59;
            message.sendToTarget();
        } else {
            resetPassword(phone);
        }
    }

    private void resetPassword(String phone) {
        String authCode = authCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, getString(R.string.auth_code_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 6) {
            Toast.makeText(this, getString(R.string.password_can_not_less_6), Toast.LENGTH_SHORT).show();
            return;
        }
        SmsLoginRequest request = new SmsLoginRequest();
        request.mobile = phone;
        request.authCode = authCode;
        request.password = EncryptUtils.encrypt(password);
        loadingLayout.setVisibility(View.VISIBLE);
        sendRequest("forgetPassword", "https://api.example:19081/app/forgetPassword", JsonRequest.buildCommand("forgetPassword", request), AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    private void stopCountdown() {
        timerHandler.removeCallbacksAndMessages(null);
        getCodeView.setEnabled(true);
        getCodeView.setText(R.string.getAuthCode);
    }

    @Override
    public void onNetSuccess(NetworkResult networkResult) {
        if (TextUtils.equals(networkResult.tag, "forgetPassword")) {
            Toast.makeText(this, "密码已重置，请登录", Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onNetSuccess(networkResult);
    }

    @Override
    public void onNetError(NetworkResult networkResult) {
        if (TextUtils.equals(networkResult.tag, "queryAuthCode")) {
            stopCountdown();
        }
        Toast.makeText(this, networkResult.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(networkResult);
    }

    @Override
    public void onNetFailure(NetworkResult networkResult) {
        if (TextUtils.equals(networkResult.tag, "queryAuthCode")) {
            stopCountdown();
        }
        Toast.makeText(this, networkResult.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(networkResult);
    }

    @Override
    public void onNetFinish(NetworkResult networkResult) {
        loadingLayout.setVisibility(View.GONE);
        super.onNetFinish(networkResult);
    }
}
