/*
 * User info reply that maps the whole detail object onto UserInfo, the same target ProfileResponse
 * uses.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.UserInfo;

/**
 * 用户信息
 */

public class InfoResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public UserInfo detail;
}
