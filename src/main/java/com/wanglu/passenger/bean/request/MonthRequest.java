/*
 * Per-user query for one month, paged by pageNo alone; pageNo is sent as 0 when not set.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class MonthRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("month")
    public String month;
    @SerializedName("pageNo")
    public int pageNo;
}
