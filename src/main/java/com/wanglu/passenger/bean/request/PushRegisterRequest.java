/*
 * Links a user to a push id. platform is preset to android, as in VersionRequest.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 推送注册请求
 */
public class PushRegisterRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("pushId")
    public String pushId;
    @SerializedName("platform")
    public String platform = "android";
}
