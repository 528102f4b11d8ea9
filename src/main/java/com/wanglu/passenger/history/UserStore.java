/*
 * Stores the current user, the app configuration and a login status string in one preferences
 * file, the two objects as JSON. Nothing is held in memory: each getter parses the stored JSON
 * again, so a changed object only takes effect once saved back. The token is always read through
 * the stored user.
 */
package com.wanglu.passenger.history;

import android.aracy.support.app.BaseApplication;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wanglu.passenger.bean.AppConfig;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.constants.ApiConstants;

/**
 * The logged-in user and the app settings from init, kept as JSON in SharedPreferences.
 */
public class UserStore {
    private static final String PREFS = "user_store";
    private static final String KEY_USER = "user";
    private static final String KEY_CONFIG = "appConfig";
    private static final String KEY_LOGIN_STATUS = "loginStatus";
    private static final Gson GSON = new Gson();

    private UserStore() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getUser() {
        // Null when no user is saved, because Gson returns null for a null string.
        return GSON.fromJson(prefs().getString(KEY_USER, null), UserInfo.class);
    }

    /** Also drops the cached token, so that the next request carries this user's. */
    public static void saveUser(UserInfo user) {
        ApiConstants.token = null;
        // A null value removes the key, as putString with null does in SharedPreferences, so
        // getUser then answers null.
        prefs().edit().putString(KEY_USER, user == null ? null : GSON.toJson(user)).apply();
    }

    public static AppConfig getAppConfig() {
        return GSON.fromJson(prefs().getString(KEY_CONFIG, null), AppConfig.class);
    }

    public static void saveAppConfig(AppConfig config) {
        // A null config removes the key, which turns isInitialized back to false.
        prefs().edit().putString(KEY_CONFIG, config == null ? null : GSON.toJson(config)).apply();
    }

    /** True once the init answer has been saved. */
    public static boolean isInitialized() {
        return prefs().contains(KEY_CONFIG);
    }

    public static void setLoginStatus(String status) {
        prefs().edit().putString(KEY_LOGIN_STATUS, status).apply();
    }

    public static String getToken() {
        UserInfo user = getUser();
        // Null both when nobody is saved and when the saved user has no token.
        return user == null ? null : user.token;
    }
}
