/*
 * Builds JSON request strings for commands. A header object is created with a token and version
 * "1", then cmd, version and params are added to it before it is serialized. The token is read
 * lazily from UserStore into the shared static ApiConstants.token, so later calls reuse that
 * cached value. Params come from Gson serializing a bean, and the result is parsed again as a
 * JSONObject.
 */
package com.wanglu.passenger.util;

import android.aracy.support.util.LogUtils;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {
	public static final String TAG = "JsonUtils";

	private JsonRequest() {
		throw new AssertionError("Utils Class");
	}

	/**
	 * Fills the cached token from UserStore only when it is null or empty. A non-empty cached
	 * value is returned as is and is never refreshed here.
	 */
	public static String getToken(){
		if(TextUtils.isEmpty(ApiConstants.token)){
			ApiConstants.token= UserStore.getToken();
		}

		return ApiConstants.token;
	}

	/**
	 * Synchronized on the class, so calls that go through buildHeader are serialized, including
	 * the lazy token fill.
	 */
	public synchronized static JSONObject buildHeader() {
		JSONObject header=new JSONObject();
		try {
			header.put("token", getToken());

			header.put("version","1");
		} catch (JSONException e) {
			LogUtils.error(TAG, Log.getStackTraceString(e));
			e.printStackTrace();
			header=null;
		}

		return header;
	}

	public static String buildInitRequest() {

		// The init request always carries an empty params object.
		JSONObject header=buildHeader();

		JSONObject params=new JSONObject();

		try {
			header.put("cmd","init");
			header.put("version","1");
			header.put("params", params);
			return header.toString();
		} catch (JSONException e) {

			LogUtils.error(TAG, e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The caller's version replaces the header's default "1".
	 */
	public static String buildRequest(String cmd, String version, Object bean) {

		JSONObject header=buildHeader();

		JSONObject params=toJsonObject(bean);

		try {
			header.put("cmd",cmd);
			header.put("version",version);
			header.put("params", params);
			return header.toString();
		} catch (JSONException e) {

			LogUtils.error(TAG, e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like buildRequest, but the version stays the header's default "1".
	 */
	public static String buildCommand(String cmd, Object bean) {

		JSONObject header=buildHeader();

		JSONObject params=toJsonObject(bean);

		try {
			header.put("cmd",cmd);
			header.put("params", params);
			return header.toString();
		} catch (JSONException e) {

			LogUtils.error(TAG, e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject toJsonObject(Object bean){
		JSONObject jsonObject;
		try{
			Gson gson=new Gson();
			String json=gson.toJson(bean);
			jsonObject=new JSONObject(json);
		}catch (Exception e) {
			// Any serialization or parse failure yields an empty object, so params is never null.
			// One case is a null bean, which Gson writes as "null", not an object.
			jsonObject=new JSONObject();
		}
		return jsonObject;
	}
}
