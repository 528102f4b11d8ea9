/*
 * SMS login body pairing the mobile number with its authCode, plus a password field sent
 * alongside.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 短信登陆请求
 */

public class SmsLoginRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("authCode")
    public String authCode;
    @SerializedName("password")
    public String password;

}
