/*
 * Request body selecting one province by its provinceId.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 省份请求
 */

public class ProvinceRequest {
    @SerializedName("provinceId")
    public String provinceId;
}
