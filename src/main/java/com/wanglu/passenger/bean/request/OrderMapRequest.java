/*
 * Asks for map data of one order. mapType is preset to baidu, the same default CreateOrderRequest
 * uses.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class OrderMapRequest {
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("mapType")
    public String mapType = "baidu";
}
