/*
 * Order creation body carrying the passenger, both trip endpoints as address text plus
 * coordinates, an optional driver id and the city name. mapType and isApp are preset.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 创建订单请求
 */

public class CreateOrderRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("realName")
    public String realName;
    @SerializedName("fromAddress")
    public String fromAddress;
    /**
     * Coordinates are primitive doubles, so an unset endpoint is sent as 0.0 rather than left out.
     */
    @SerializedName("fromLon")
    public double fromLon;
    @SerializedName("fromLat")
    public double fromLat;
    /**
     * Written under the JSON key toAddr, not the field name, so renaming the field leaves the wire
     * format unchanged.
     */
    @SerializedName("toAddr")
    public String toAddress;
    @SerializedName("toLon")
    public double toLon;
    @SerializedName("toLat")
    public double toLat;
    @SerializedName("driverId")
    public String driverId;
    @SerializedName("mapType")
    public String mapType = "baidu";
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("isApp")
    public String isApp = "1";
}
