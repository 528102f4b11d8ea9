/*
 * Profile update body with names and head image. sex is preset to the string 男, so it is sent as
 * male unless overwritten.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 用户档案请求
 */

public class UserProfileRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("realName")
    public String realName;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("sex")
    public String sex = "男";
    @SerializedName("headImage")
    public String headImage;
}
