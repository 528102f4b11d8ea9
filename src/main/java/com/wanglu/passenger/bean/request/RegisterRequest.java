/*
 * Account registration body that sends the device product and invite code along with the
 * credentials. sysType is preset to "5", as in LoginRequest.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 注册请求
 */

public class RegisterRequest {

    @SerializedName("userName")
    public String userName;
    @SerializedName("password")
    public String password;
    /**
     * Written under the key tokenPassword, not token.
     */
    @SerializedName("tokenPassword")
    public String token;
    @SerializedName("deviceProduct")
    public String deviceProduct;
    @SerializedName("inviteCode")
    public String inviteCode;
    @SerializedName("sysType")
    public String sysType = "5";
}
