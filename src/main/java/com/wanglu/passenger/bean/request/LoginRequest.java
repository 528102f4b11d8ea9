/*
 * Login body carrying user name, password and authCode. sysType is preset to the string "5", the
 * same value RegisterRequest sends.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 登陆请求
 */

public class LoginRequest {
    @SerializedName("userName")
    public String userName;
    @SerializedName("password")
    public String password;
    @SerializedName("authCode")
    public String authCode;
    @SerializedName("sysType")
    public String sysType = "5";
}
