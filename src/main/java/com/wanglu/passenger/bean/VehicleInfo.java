/*
 * Gson fills one vehicle from JSON. longitude and latitude parse as doubles and default to 0.0
 * when absent, while position and status stay Strings.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class VehicleInfo {
    //车辆编号
    @SerializedName("vehicleId")
    public String vehicleId;
    //车牌号
    @SerializedName("lpno")
    public String licensePlate;
    //经度
    @SerializedName("longitude")
    public double longitude;
    //纬度
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("position")
    public String position;
    //车状态
    @SerializedName("status")
    public String status;
}
