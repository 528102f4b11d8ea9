/*
 * Asks for an SMS to the given mobile number; appName is preset to passenger.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 发送sms请求
 */
public class SendSmsRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("appName")
    public String appName = "passenger";
}
