/*
 * Position body with longitude and latitude as doubles; unset values are sent as 0.0.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class LocationRequest {
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
}
