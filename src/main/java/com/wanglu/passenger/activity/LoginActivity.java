/*
 * Login screen that fills in stored credentials, checks for an app update when opened, and sends
 * an encrypted login request behind a loading overlay. Every reply comes back through the
 * inherited callbacks, keyed by request tag. A successful login finishes every activity in
 * ActivityStack, saves the user with the typed password and opens HomeActivity. Error and failure
 * replies show a toast. onNetFinish hides the overlay after every request, whatever its outcome.
 * The login button depends on both fields being non-empty; toggleAgree also folds in
 * termsAccepted, while the text watchers get this activity to act on.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.util.StringUtil;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.RegisterRequest;
import com.wanglu.passenger.bean.request.VersionRequest;
import com.wanglu.passenger.bean.response.AuthCodeResponse;
import com.wanglu.passenger.bean.response.InfoResponse;
import com.wanglu.passenger.bean.response.VersionResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.dialog.listener.UpdateCancelListener;
import com.wanglu.passenger.dialog.listener.UpdateConfirmListener;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.EncryptUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PassengerUtils;
import com.wanglu.passenger.util.PhoneUtils;

public class LoginActivity extends ToolBarActivity implements View.OnClickListener {

    EditText accountEdit;
    EditText passwordEdit;
    private EditText inviteEdit;
    Button loginButton;

    boolean phoneHasInput;
    boolean passwordHasInput;
    /**
     * Starts true, matching an agree box that begins checked; only toggleAgree reads or flips it,
     * and updateLoginButton ignores it.
     */
    boolean termsAccepted = true;
    boolean loginInProgress;
    private TextView loadingText;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;

    private UserInfo user;
    /**
     * Taken from loadingImage's drawable in initData; doLogin and onNetFinish use it without a
     * null check, so it must be set before either runs.
     */
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops a running animation and drops the reference when the screen is destroyed.
        if (loadingAnimation != null){
            if (loadingAnimation.isRunning()){
                loadingAnimation.stop();
            }
            loadingAnimation = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // Removes the navigation icon from the toolbar that ToolBarActivity provides.
        mToolbar.setNavigationIcon(null);
        loadingText = (TextView) findViewById(R.id.tv_loading_login);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_login);
        loadingImage = (ImageView) findViewById(R.id.iv_loading_login);
        accountEdit = (EditText) findViewById(R.id.et_account_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        inviteEdit = (EditText) findViewById(R.id.et_invite);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        ((ImageView) findViewById(R.id.iv_agree_item)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_item)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_forget_password)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_register_user)).setOnClickListener(this);
    }

    private void initData() {
        user = UserStore.getUser();
        // Fills in the fields only when both mobile and password are stored, mirroring the
        // launcher's auto-login condition.
        if (user != null && !TextUtils.isEmpty(user.mobile) && !TextUtils.isEmpty(user.password)) {
            accountEdit.setText(user.mobile);
            passwordEdit.setText(user.password);
        }
        // Sent on every creation; its reply goes to showUpdateDialog through onNetSuccess.
        queryAppUpdate();
        updateLoginButton();
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    }

    private void queryAppUpdate(){
        VersionRequest requestBean = new VersionRequest();
        requestBean.version = PassengerUtils.getVersionName(this);
        sendRequest("queryAppUpdate", "https://api.example:19081/app/queryAppUpdate", JsonRequest.buildCommand("queryAppUpdate", requestBean),
                VersionResponse.class, ApiConstants.METHOD_POST);
    }

    private void updateLoginButton() {
        // Trimmed text is checked, so a field holding only spaces counts as empty and disables the
        // button.
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            loginButton.setEnabled(false);
            // Grey is set only when disabling; enabling here leaves the text colour as it was.
            loginButton.setTextColor(Color.GRAY);
        } else {
            loginButton.setEnabled(true);
        }
        // Watchers are added on each call, so this method must run only once, as initData does.
        accountEdit.addTextChangedListener(new LoginPhoneWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree_item:
                toggleAgree(v);
                break;
            case R.id.tv_item:
                Intent intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity receives the int extra "webviewType" with value 1.
                intent.putExtra("webviewType", 1);
                startActivity(intent);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register_user:
                startActivity(new Intent(this, RegisterUserActivity.class));
                break;
        }
    }

    private void doLogin() {
        String phone = accountEdit.getText().toString().trim();
        // Validation stops at the first failing field with a toast and sends nothing; example:
        // "123" fails isPhoneNumber, so the password is never checked.
        if (TextUtils.isEmpty(phone) || !PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.password_can_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        RegisterRequest requestBean = new RegisterRequest();
        requestBean.userName = phone;
        // The trimmed password is encrypted for the request, so " abc " is sent as encrypt("abc").
        requestBean.password = EncryptUtils.encrypt(password);
        requestBean.deviceProduct = Build.PRODUCT;
        // The overlay is shown before sending and hidden by onNetFinish, which runs for the reply
        // whatever its outcome.
        loadingText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        String params = JsonRequest.buildCommand("login", requestBean);
        sendRequest("login", "https://api.example:19081/app/login", params, InfoResponse.class, ApiConstants.METHOD_POST);
    }

    private void toggleAgree(View v) {
        termsAccepted = !termsAccepted;
        // Enabled only when the terms are accepted and both trimmed fields are non-empty;
        // unchecking always disables the button.
        loginButton.setEnabled(termsAccepted && !TextUtils.isEmpty(accountEdit.getText().toString().trim())
                && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()));
        ((ImageView) v).setImageResource(termsAccepted ? R.drawable.icon_checked : R.drawable.icon_uncheck);

    }

    // Only a forced update (type "2") with a download url shows the dialog
    private void showUpdateDialog(VersionResponse data) {
        String updateVersion = data.detail.version;
        String updateType = data.detail.needsUpdate;
        String updateUrl = data.detail.downUrl;
        // "0" means no update and returns before the download URL is read; an empty URL also shows
        // nothing.
        if ("0".equals(updateType)) {
            return;
        }
        if (!StringUtil.isEmpty(updateUrl)) {
            if ("2".equals(updateType)) {
                String confirmText = getResources().getString(R.string.update_tip_content_force);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.update_tip_title));
                // The "${version}" placeholder in the message text is replaced with the server's
                // version string.
                builder.setMessage(confirmText.replace("${version}", updateVersion));
                // The confirm listener receives this activity and the whole response, including
                // downUrl.
                builder.setPositiveButton(getResources().getString(R.string.update_tip_confrim), new UpdateConfirmListener(this, data));
                if ("1".equals(updateType)) {
                    builder.setNegativeButton(getString(R.string.update_tip_cancel), new UpdateCancelListener());
                }
                // Inside this branch the type is "2", so the dialog cannot be dismissed by back or
                // an outside tap.
                builder.setCancelable(!("2".equals(updateType)));
                builder.create().show();
            }
        }
    }

    @Override
    public void onNetSuccess(final NetworkResult result) {
        if (TextUtils.equals(result.tag, "login")) {
            // This clears every tracked screen, such as MessageCenterActivity, before HomeActivity
            // starts.
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                ActivityStack.activities.get(i).finish();
            }
            InfoResponse resultBean = (InfoResponse) result.data;
            // The unencrypted trimmed text is stored, which is what LauncherActivity later
            // encrypts for auto-login.
            resultBean.detail.password = passwordEdit.getText().toString().trim();
            resultBean.detail.firstLogin = "1";
            UserStore.saveUser(resultBean.detail);
            UserStore.setLoginStatus("1");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if (TextUtils.equals(result.tag, "queryAuthCode")) {
            // A successful "queryAuthCode" reply only shows the server's message.
            Toast toast = Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT);
            toast.show();
        } else if (TextUtils.equals(result.tag, "queryAppUpdate")) {
            VersionResponse versionResponse = (VersionResponse) result.data;
            showUpdateDialog(versionResponse);
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        if (TextUtils.equals(result.tag, "login")) {
            // The reply data is cast by tag, so each tag must map to the response class given to
            // sendRequest.
            InfoResponse responseBean = (InfoResponse) result.data;
            // The error reply is serialised back with buildCommand and written to the debug log
            // under "params".
            Log.d("params", JsonRequest.buildCommand("login", responseBean));
            Toast toast = Toast.makeText(this, responseBean.message, Toast.LENGTH_SHORT);
            toast.show();
        } else if (TextUtils.equals(result.tag, "queryAuthCode")) {
            AuthCodeResponse responseBean = (AuthCodeResponse) result.data;
            Toast toast = Toast.makeText(this, responseBean.message, Toast.LENGTH_SHORT);
            toast.show();
        }
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        // Transport failures show errorMessage for every tag, including the update check.
        Toast toast = Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT);
        toast.show();
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        // Runs after every request, including the update check, so it also clears an overlay still
        // showing from a login.
        if (loadingAnimation.isRunning()){
            loadingAnimation.stop();
        }
        loadingText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        super.onNetFinish(result);
    }

}
