/*
 * Mobile registration body sending the phone number, authCode, password and inviteCode. Unlike
 * RegisterRequest, it sets no sysType.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class RegisterByMobileRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("authCode")
    public String authCode;
    @SerializedName("password")
    public String password;
    @SerializedName("inviteCode")
    public String inviteCode;
}
