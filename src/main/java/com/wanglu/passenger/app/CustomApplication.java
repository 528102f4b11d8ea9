/*
 * Sets up process-wide services when the app starts: Umeng analytics debug mode, the WeChat API
 * and the Baidu map SDK. The WeChat handle and a current Place are exposed through static fields.
 */
package com.wanglu.passenger.app;

import android.aracy.support.app.BaseApplication;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wanglu.passenger.bean.Place;

public class CustomApplication extends BaseApplication {

	/**
	 * 微信API
	 */
	public static IWXAPI wxApi;

	private static final String wxAppId = "YOUR_WECHAT_APP_ID";

	public static Place currentPlace;

	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setDebugMode(true);
		// wxApi stays null until this runs, so no code may read it before the application's
		// onCreate.
		registerWeChat();
		SDKInitializer.initialize(getApplicationContext());

	}

	/**
	 * 注册微信API
	 */
	private void registerWeChat() {
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
		wxApi.registerApp(wxAppId);
	}

}
