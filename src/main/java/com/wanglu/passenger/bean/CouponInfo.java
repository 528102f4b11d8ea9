/*
 * Gson fills one coupon from JSON. The key actDesc lands in description and id lands in couponId,
 * while quota and both dates stay Strings.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class CouponInfo {
    @SerializedName("typeId")
    public String typeId;
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("actDesc")
    public String description;
    @SerializedName("quota")
    public String quota;
    @SerializedName("obtainDate")
    public String obtainDate;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("id")
    public String couponId;

}
