/*
 * Gson fills a user statistic from JSON; count and transfer are ints and default to 0 when absent.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class UserStat {
    @SerializedName("userName")
    public String userName;
    @SerializedName("count")
    public int count;
    @SerializedName("transfer")
    public int transfer;
    @SerializedName("time")
    public String time;
}
