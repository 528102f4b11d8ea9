/*
 * Gson maps the cityId and cityName JSON keys onto these String fields.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class CityInfo {
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("cityName")
    public String cityName;
}
