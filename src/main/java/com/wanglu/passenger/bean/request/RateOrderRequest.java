/*
 * Rates the order named by orderNo. starClass is a float, so a rating such as 4.5 serializes with
 * its decimal part.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 评价订单请求
 */

public class RateOrderRequest {
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("starClass")
    public float starClass;
}
