/*
 * Request body that cancels the order named by orderNo, with a free-text reason.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 取消订单请求
 */

public class CancelOrderRequest {
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("reason")
    public String reason;
}
