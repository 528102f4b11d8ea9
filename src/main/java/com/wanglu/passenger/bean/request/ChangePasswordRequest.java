/*
 * Password change body carrying the account name, the new password under password and the current
 * one under oldPassword.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 修改密码
 */
public class ChangePasswordRequest {
    @SerializedName("userName")
    public String userName;
    @SerializedName("password")
    public String password;
    @SerializedName("oldPassword")
    public String oldPassword;
}
