/*
 * Paged per-user query filtered by criticalValue. Neither paging field has a default, so both go
 * out as 0 unless set.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class ValuePageRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("criticalValue")
    public String criticalValue;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("onePageNum")
    public int onePageNum;
}
