/*
 * Gson fills one invited-user record from JSON by the @SerializedName keys and keeps all values as
 * Strings.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class InvitedUser {
    @SerializedName("invitedTime")
    public String invitedTime;
    @SerializedName("realName")
    public String realName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("invitedType")
    public String invitedType;
}
