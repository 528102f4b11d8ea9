/*
 * Updates a user's city, sent by name under cityName rather than by id.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 更新用户城市请求
 */

public class UserCityRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("cityName")
    public String cityName;
}
