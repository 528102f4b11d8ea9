/*
 * Turns two broadcast actions into Handler messages. A client-id broadcast becomes what 1001 with
 * the id as obj. A push message is either the plain offline marker, which sends 4004, or JSON
 * whose flag and msgType choose a code and a parsed bean. The JSON is parsed twice: first into
 * PushBaseBean to read the routing fields, then into the concrete bean type. Broadcasts are
 * ignored when the receiver was built with a null handler, and the private methods rely on that
 * check.
 */
package com.wanglu.passenger.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wanglu.passenger.bean.pushBean.DriverOrderBean;
import com.wanglu.passenger.bean.pushBean.EndTripBean;
import com.wanglu.passenger.bean.pushBean.PushBaseBean;
import com.wanglu.passenger.bean.pushBean.PushTrackInfoBean;

public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * 登录消息标识
	 */
	private final String loginType = "login";

	/**
	 * These flag values choose between notifyLogin, handleTrackMessage and handleOrderMessage; any
	 * other flag is dropped.
	 */
	private final String trackType = "track";

	private final String orderType="order";

	/**
	 * 消息处理的handler
	 */
	private Handler handler;

	private Gson gson;

	/**
	 * 构造方法
	 * 
	 * @param handler
	 *            消息handler
	 */
	public PushMessageReceiver(Handler handler) {
		this.handler = handler;
		this.gson = new Gson();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != handler) {
			// The two checks are separate ifs, but an action can equal only one of the strings, so
			// at most one method runs per broadcast.
			if (TextUtils.equals(intent.getAction(),
					"com.passenger.pushClientId")) {
				handleClientId(intent);
			}
			if (TextUtils.equals(intent.getAction(),
					"com.passenger.push.message")) {
				handlePushMessage(intent);
			}
		}
	}

	/**
	 * 处理clientId消息
	 * 
	 * @param intent
	 */
	private void handleClientId(Intent intent) {
		String clientId = intent.getStringExtra("clientId");

		Message message = handler.obtainMessage();
		message.obj = clientId;
		message.what = 1001;
		message.sendToTarget();
	}

	/**
	 * 处理推送消息
	 * 
	 * @param intent
	 */
	private void handlePushMessage(Intent intent) {
		String message = intent.getStringExtra("pushMessage");
		if (!TextUtils.isEmpty(message)) {
			if (TextUtils.equals(message, "offLine")) {
				notifyOffLine();
			} else {
				// Malformed JSON makes Gson throw JsonSyntaxException out of onReceive.
				PushBaseBean baseBean = gson.fromJson(message, PushBaseBean.class);
				if (null != baseBean) {
					if (TextUtils.equals(baseBean.flag, loginType)) {
						notifyLogin();
					} else if (TextUtils.equals(baseBean.flag, trackType)) {
						handleTrackMessage(baseBean, message);
					} else if (TextUtils.equals(baseBean.flag, orderType)) {
						handleOrderMessage(baseBean, message);
					}
				}
			}
		}
	}

	private void notifyOffLine() {
		handler.sendEmptyMessage(4004);

	}

	/**
	 * 发送登录通知消息
	 */
	private void notifyLogin() {
		handler.sendEmptyMessage(1002);
	}

	private void handleTrackMessage(PushBaseBean baseBean, String message) {
		if (null != baseBean && !TextUtils.isEmpty(message)) {
			Message msg = null;
			PushTrackInfoBean trackBean = null;
			// A switch on a String needs msgType to be non-null, or it throws
			// NullPointerException. For example, flag "track" with msgType "6" is parsed as
			// PushTrackInfoBean and sent as what 2032, while "3" gives 2031.
			switch (baseBean.msgType) {
			case "6":
				trackBean = gson.fromJson(message, PushTrackInfoBean.class);
				msg = handler.obtainMessage(
						2032, trackBean);
				break;
			case "3":
				trackBean = gson.fromJson(message, PushTrackInfoBean.class);
				msg = handler.obtainMessage(
						2031, trackBean);
				break;
			default:
				break;
			}
			if (null != msg) {
				msg.sendToTarget();
			}
		}
	}

	private void handleOrderMessage(PushBaseBean baseBean,
			String message) {
		if (null != baseBean && !TextUtils.isEmpty(message)) {
			Message msg = null;
			DriverOrderBean driverOrderBean = null;
			EndTripBean endTripBean = null;
			// Only types 3 and 11 are parsed into their own bean; types 5, 51, 6 and 9 send the
			// PushBaseBean itself as obj, with codes 2022 through 2025. Any other type leaves msg
			// null and nothing is sent.
			switch (baseBean.msgType) {
			case "3":
				driverOrderBean = gson.fromJson(message,
						DriverOrderBean.class);
				msg = handler.obtainMessage(
						2021, driverOrderBean);
				break;
			case "5":
				msg = handler.obtainMessage(
						2022, baseBean);
				break;
			case "51":
				msg = handler.obtainMessage(
						2023, baseBean);
				break;
			case "6":
				msg = handler.obtainMessage(
						2024, baseBean);
				break;
			case "9":
				msg = handler.obtainMessage(
						2025, baseBean);
				break;
			case "11":
				endTripBean = gson.fromJson(message, EndTripBean.class);
				msg = handler.obtainMessage(
						2026, endTripBean);
				break;
			default:
				break;
			}
			if (null != msg) {
				msg.sendToTarget();
			}
		}
	}
}
