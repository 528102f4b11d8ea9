/*
 * Registers a new user by mobile number, verification code and password. Tapping the code button
 * checks the number, sends the code request and at once posts a message carrying 59 to
 * timerHandler. Tapping register checks the inputs, sends the registration with the encrypted
 * password and shows a loading overlay. The agreement icon toggles whether the register button is
 * enabled. The network callbacks tell the two requests apart by tag: success on registration
 * clears pending handler messages and closes the screen, while an error or failure on the code
 * request clears them and restores the code button.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import com.wanglu.passenger.bean.request.RegisterByMobileRequest;
import com.wanglu.passenger.bean.request.SendSmsRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.util.EncryptUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PhoneUtils;

/**
 * 用户注册界面
 */
public class RegisterUserActivity extends ToolBarActivity implements View.OnClickListener {
    private EditText passwordInput, accountInput, authCodeInput, inviteInput;
    /**
     * Looked up in bindListeners rather than initViews, so it is null until bindListeners has run.
     */
    TextView  authCodeButton;
    private Button registerButton;
    private TextView loadingLoginText;
    private RelativeLayout loadingLoginLayout;
    private ImageView loadingLoginImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Receives its first message from requestAuthCode; pending messages are cleared on
     * registration success and on code request errors and failures.
     */
    private Handler timerHandler = new RegisterCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        initViews();
        // bindListeners must follow initViews because it reads loadingLoginImage.
        bindListeners();
    }

    private void bindListeners() {
        setTitle(getString(R.string.register_user));
        registerButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_item)).setOnClickListener(this);
        authCodeButton = (TextView) findViewById(R.id.tv_get_code);
        authCodeButton.setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_agree_item)).setOnClickListener(this);
        // Requires the drawable on loadingLoginImage to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingLoginImage.getDrawable();
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_account_name);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        passwordInput = (EditText) findViewById(R.id.et_password);
        inviteInput = (EditText) findViewById(R.id.et_invite);
        registerButton = (Button) findViewById(R.id.btn_register);
        loadingLoginText = (TextView) findViewById(R.id.tv_loading_login);
        loadingLoginLayout = (RelativeLayout) findViewById(R.id.rl_loading_login);
        loadingLoginImage = (ImageView) findViewById(R.id.iv_loading_login);
    }

    /**
     * 注册
     */
    private void register() { // 获取用户输入的数据
        // The checks run in order (phone, code, password, length); the first one that fails shows
        // a toast and returns without sending anything.
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account) || !PhoneUtils.isPhoneNumber(account)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String authCode = authCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, getString(R.string.auth_code_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The length is checked after trimming, e.g. "  abc12 " counts as five characters and is
        // rejected.
        if (password.length() < 6) {
            Toast.makeText(this, getString(R.string.password_can_not_less_6), Toast.LENGTH_SHORT).show();
            return;
        }
        // The invite field is optional; an empty string is sent when it is left blank.
        String invitePhone = inviteInput.getText().toString().trim();
        RegisterByMobileRequest request = new RegisterByMobileRequest();
        request.mobile = account;
        request.authCode = authCode;
        request.inviteCode = invitePhone;
        // Only the output of EncryptUtils.encrypt is put in the request, never the typed password.
        request.password = EncryptUtils.encrypt(password);
        // The overlay stays up until onNetFinish hides it.
        loadingLoginText.setVisibility(View.VISIBLE);
        loadingLoginLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        String command = JsonRequest.buildCommand("registAppUser", request);
        sendRequest("registAppUser", "https://api.example:19081/service/registAppUser", command, AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        // Sends the verification code request for the typed number, rejecting numbers that
        // PhoneUtils does not accept.
        SendSmsRequest sendSmsRequest = new SendSmsRequest();
        String phoneNumber = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || !PhoneUtils.isPhoneNumber(phoneNumber)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        sendSmsRequest.mobile = phoneNumber;
        sendRequest("queryAuthCode", "https://api.example:19081/service/queryAuthCode", JsonRequest.buildCommand("queryAuthCode", sendSmsRequest), AuthCodeResponse.class, ApiConstants.METHOD_POST);
        // The message is posted right after the request is sent, without waiting for the response,
        // with 59 in arg1.
        Message message = timerHandler.obtainMessage();
        int remainTime = 59;
        message.arg1 = remainTime;
        message.sendToTarget();
    }

    private void toggleAgreement(View v) {
        // Flips the register button's enabled state and shows the icon that matches the new state,
        // e.g. an enabled button becomes disabled and gets the unchecked icon.
        registerButton.setEnabled(!registerButton.isEnabled());
        int imageResource = (registerButton.isEnabled()) ? R.drawable.icon_checked : R.drawable.icon_uncheck;
        ((ImageView) v).setImageResource(imageResource);
    }

    @Override
    public void onNetSuccess(NetworkResult networkResult) {
        if (TextUtils.equals(networkResult.tag, "registAppUser")) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            // Pending handler messages are removed before finish so none are delivered after the
            // screen closes.
            timerHandler.removeCallbacksAndMessages(null);
            finish();
        } else if (TextUtils.equals(networkResult.tag, "queryAuthCode")) {
            // On success of the code request the server's message is shown.
            Toast.makeText(this, networkResult.data.message, Toast.LENGTH_SHORT).show();
        }
        super.onNetSuccess(networkResult);
    }

    @Override
    public void onNetError(NetworkResult networkResult) {
        if (TextUtils.equals(networkResult.tag, "registAppUser")) {
            Toast.makeText(this, networkResult.data.message, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(networkResult.tag, "queryAuthCode")) {
            // Cast matches the response class given to sendRequest in requestAuthCode.
            AuthCodeResponse response = (AuthCodeResponse) networkResult.data;
            Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            // Drops pending handler messages and restores the code button so the user can ask
            // again.
            timerHandler.removeCallbacksAndMessages(null);
            authCodeButton.setEnabled(true);
            authCodeButton.setText(R.string.getAuthCode);
        }
        super.onNetError(networkResult);
    }

    @Override
    public void onNetFailure(NetworkResult networkResult) {
        // A failed code request also resets the code button; the failure message is shown for
        // every tag.
        if (TextUtils.equals(networkResult.tag, "queryAuthCode")) {
            timerHandler.removeCallbacksAndMessages(null);
            authCodeButton.setEnabled(true);
            authCodeButton.setText(R.string.getAuthCode);
        }
        Toast.makeText(this, networkResult.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(networkResult);

    }

    @Override
    public void onNetFinish(NetworkResult networkResult) {
        // Runs after every request, whatever the outcome, so the overlay shown by register is
        // always hidden here.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingLoginText.setVisibility(View.GONE);
        loadingLoginLayout.setVisibility(View.GONE);
        super.onNetFinish(networkResult);
    }

    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_get_code:
                requestAuthCode();
                break;
            case R.id.iv_agree_item:
                toggleAgreement(v);
                break;
            case R.id.tv_item:
                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("webviewType",1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
