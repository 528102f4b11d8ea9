/*
 * Maps detail onto AppConfig, unlike InfoResponse and ProfileResponse, which map it onto UserInfo.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.AppConfig;

/**
 * 用户信息
 */

public class UserInfoResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public AppConfig detail;
}
