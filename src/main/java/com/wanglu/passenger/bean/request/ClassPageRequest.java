/*
 * Paged query by user and class. pageNo and onePageNum have no initializer, so both are sent as 0
 * unless set.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class ClassPageRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("classId")
    public String classId;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("onePageNum")
    public int onePageNum;
}
