/*
 * Gson fills the user record from JSON by the keys in @SerializedName, and absent keys stay null.
 * The record also carries orderNo and orderStatus. orderStatus is a String here, unlike the int
 * status in OrderInfo, so comparing the two needs a conversion.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("userId")
    public String userId;
    @SerializedName("password")
    public String password;
    @SerializedName("realName")
    public String realName;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("userType")
    public String userType;
    @SerializedName("sex")
    public String sex;
    @SerializedName("token")
    public String token;
    @SerializedName("headImage")
    public String headImage;
    @SerializedName("firstLogin")
    public String firstLogin;
    @SerializedName("inviteCode")
    public String inviteCode;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("orderStatus")
    public String orderStatus;
}
