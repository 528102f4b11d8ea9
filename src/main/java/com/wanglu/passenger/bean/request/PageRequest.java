/*
 * Paging body with onePageNum preset to 10; pageNo stays 0 until the caller sets it.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 页码请求
 */

public class PageRequest {
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("onePageNum")
    public int onePageNum = 10;
}
