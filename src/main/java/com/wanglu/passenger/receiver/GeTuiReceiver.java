package com.wanglu.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wanglu.passenger.util.ActivityStack;

/**
 * Relays push SDK callbacks to the app as local broadcasts, so only receivers inside this process
 * see them.
 */
public class GeTuiReceiver extends BroadcastReceiver{
	
	public static final String TAG = "GeTuiReceiver";
	private Gson gson;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		
		Bundle bundle = intent.getExtras();
		// Dispatches on the SDK's "action" code; codes not listed here are ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			byte[] payload = bundle.getByteArray("payload");
			// A message with no payload is logged nowhere and not forwarded.
			if (payload != null) {
				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				Log.d(TAG, "taskid:" + taskid + " messageid:" + messageid
						+ " data:" + data);
				Intent intentPush = new Intent("com.passenger.push.message");
				intentPush.putExtra("pushMessage", data);
				LocalBroadcastManager.getInstance(
						context).sendBroadcast(intentPush);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d(TAG, "cid:" + cid);
			Intent intentPushID = new Intent("com.passenger.pushClientId");
			intentPushID.putExtra("clientId", cid);
			LocalBroadcastManager.getInstance(
					context).sendBroadcast(intentPushID);
			break;
		case 10007:
			// SDK在线状态变化
			boolean onlineState = bundle.getBoolean("onlineState");
			Log.d("GexinSdkDemo", "Got Sdk online state change :"
					+ onlineState);
			// Going offline only records mode 2; the reconnect branch below acts on it.
			if (!onlineState) {
				ActivityStack.mode = 2;
			}
			// Runs once per offline-to-online change, because mode is reset to 1 here. The
			// "offLine" text goes out on the same action as ordinary payloads, so listeners must
			// tell them apart by content. Push is then initialized again.
			if (onlineState && ActivityStack.mode == 2) {
				Intent intentPush = new Intent("com.passenger.push.message");
				intentPush.putExtra("pushMessage", "offLine");
				LocalBroadcastManager.getInstance(
						context).sendBroadcast(intentPush);

				ActivityStack.mode = 1;

				// 个推
				PushManager.getInstance()
						.initialize(context.getApplicationContext());
			}
			break;
		default:
			break;
		}

	}

}
