/*
 * Paging body preset to pageNo 1 and onePageNum 200, so callers can send it unchanged.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 默认页码请求
 */

public class DefaultPageRequest {
    @SerializedName("pageNo")
    public int pageNo = 1;
    @SerializedName("onePageNum")
    public int onePageNum = 200;

}
