/*
 * Paged order query sending both passengerId and userId. onePageNum defaults to 15, and isCurrent
 * defaults to the string "0".
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 乘客订单请求
 */
public class PassengerOrderPageRequest {

    @SerializedName("passengerId")
    public String passengerId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("onePageNum")
    public int onePageNum = 15;
    /**
     * A string flag, not a boolean, so it goes out as the quoted text "0".
     */
    @SerializedName("isCurrent")
    public String isCurrent = "0";
}
