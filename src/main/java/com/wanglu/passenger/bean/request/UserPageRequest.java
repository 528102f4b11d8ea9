/*
 * Paged per-user query; onePageNum defaults to 15, and pageNo stays 0 until set.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class UserPageRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("onePageNum")
    public int onePageNum = 15;
}
