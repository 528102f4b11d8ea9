/*
 * Holds app settings that Gson reads from JSON by each @SerializedName key. Renaming a field does
 * not affect parsing, but editing a key string changes what is read.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("passenger_yhxy")
    public String userAgreementUrl;
    @SerializedName("passenger_lxwm")
    public String contactUsUrl;
    @SerializedName("platformCustomerPhone")
    public String platformCustomerPhone;
    @SerializedName("share_app_sms")
    public String shareSmsText;
    @SerializedName("defaultCouponMoney")
    public String defaultCouponMoney;
    /**
     * Both lists arrive as String arrays, and an absent key leaves the array null.
     */
    @SerializedName("passengerCancelList")
    public String[] passengerCancelList;
    @SerializedName("reassignmentList")
    public String[] reassignmentList;
}
