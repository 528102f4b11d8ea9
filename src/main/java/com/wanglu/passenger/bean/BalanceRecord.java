/*
 * Gson fills one balance entry from JSON by the @SerializedName keys; date and money stay Strings,
 * so callers must parse them.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class BalanceRecord {
    @SerializedName("operTypeId")
    public String operTypeId;
    @SerializedName("operTypeDesc")
    public String operTypeDesc;
    @SerializedName("date")
    public String date;
    @SerializedName("money")
    public String money;
}
