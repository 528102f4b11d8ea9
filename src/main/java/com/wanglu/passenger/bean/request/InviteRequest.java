/*
 * Invitation body sending a user id, a phone number and an invite code, each under its own key.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请请求
 */

public class InviteRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("phone")
    public String phone;
    @SerializedName("inviteCode")
    public String inviteCode;
}
