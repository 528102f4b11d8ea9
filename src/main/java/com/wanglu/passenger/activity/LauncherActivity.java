/*
 * Startup screen that chains three POST requests through the inherited network callbacks, routing
 * each response by the tag passed to sendRequest. On create it sends "init"; on success it stores
 * the app config and, if UserStore reports initialized, sends "queryAppUpdate". Unless that reply
 * marks a forced update, it sends "login" with the stored credentials. Any error or failure, on
 * any tag, opens LoginActivity. A successful login finishes every activity in ActivityStack, saves
 * the returned user and opens HomeActivity.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.activity.BaseActivity;
import android.aracy.support.assist.netWork.NetworkResult;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.RegisterRequest;
import com.wanglu.passenger.bean.request.VersionRequest;
import com.wanglu.passenger.bean.response.InfoResponse;
import com.wanglu.passenger.bean.response.UserInfoResponse;
import com.wanglu.passenger.bean.response.VersionResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.EncryptUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PassengerUtils;

public class LauncherActivity extends BaseActivity {
    /**
     * Set only in autoLogin; the "login" branch of onNetSuccess reads its password, so that branch
     * depends on autoLogin having run first.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // Nothing else starts the request chain, so every later step hangs off this first "init"
        // reply.
        queryInit();
    }

    @Override
    protected void onResume() {
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initViews() {

    }

    private void queryAppUpdate(){
        VersionRequest requestBean = new VersionRequest();
        requestBean.version = PassengerUtils.getVersionName(this);
        sendRequest("queryAppUpdate", "https://api.example:19081/app/queryAppUpdate", JsonRequest.buildCommand("queryAppUpdate", requestBean),
                VersionResponse.class, ApiConstants.METHOD_POST);

    }

    private void queryInit(){
        sendRequest("init", "https://api.example:19081/app/init", JsonRequest.buildInitRequest(),
                UserInfoResponse.class, ApiConstants.METHOD_POST);
    }

    private void autoLogin() {
        user = UserStore.getUser();
        // Both mobile and password must be non-empty; a missing user or either empty field skips
        // the request and opens the login screen.
        if (user != null && !TextUtils.isEmpty(user.mobile) && !TextUtils.isEmpty(user.password)) {//进入登录
            RegisterRequest requestBean = new RegisterRequest();
            requestBean.userName = user.mobile;
            // Only the request carries the EncryptUtils output; the "login" branch later writes
            // back the unencrypted stored value.
            requestBean.password = EncryptUtils.encrypt(user.password);
            requestBean.deviceProduct = Build.PRODUCT;
            sendRequest("login", "https://api.example:19081/app/login", JsonRequest.buildCommand("login", requestBean),
                    InfoResponse.class, ApiConstants.METHOD_POST);
        } else {//进入登录输入界面
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the launcher, so back from the login screen does not return here.
        finish();
    }

    @Override
    public void onNetSuccess(final NetworkResult result) {
        if (TextUtils.equals(result.tag, "init")){
            UserInfoResponse resultBean = (UserInfoResponse) result.data;
            // The config is saved before the initialized check; when UserStore does not report
            // initialized, the update check and auto-login are both skipped.
            UserStore.saveAppConfig(resultBean.detail);
            if (UserStore.isInitialized()){
                queryAppUpdate();
            }else{
                goToLogin();
            }
        }else if (TextUtils.equals(result.tag, "login")) {
            // This clears every tracked screen before HomeActivity starts; the launcher is
            // finished separately below.
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                ActivityStack.activities.get(i).finish();
            }
            InfoResponse resultBean = (InfoResponse) result.data;
            // The stored password and firstLogin "1" are copied onto the returned user before
            // saving, so the next launch can auto-login again.
            resultBean.detail.password = user.password;
            resultBean.detail.firstLogin = "1";
            UserStore.saveUser(resultBean.detail);
            UserStore.setLoginStatus("1");
            Intent intent = new Intent(LauncherActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(result.tag, "queryAppUpdate")) {
            VersionResponse resultBean = (VersionResponse) result.data;
            String updateType = resultBean.detail.needsUpdate;
            // Forced update: skip auto login
            if ("2".equals(updateType)){
                goToLogin();
            }else{
                autoLogin();
            }
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Fallback for every tag, so a failed init, update check or login all end on the login
        // screen.
        goToLogin();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        goToLogin();
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        super.onNetFinish(result);
    }

}
