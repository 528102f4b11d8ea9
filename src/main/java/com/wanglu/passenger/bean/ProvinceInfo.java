/*
 * Gson maps the provinceId and provinceName JSON keys onto these String fields.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class ProvinceInfo {
    @SerializedName("provinceId")
    public String provinceId;
    @SerializedName("provinceName")
    public String provinceName;
}
