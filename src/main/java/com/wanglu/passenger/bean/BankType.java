/*
 * Gson fills a bank type from JSON; the isHot key lands in the String field hot, and sortFlag is
 * also kept as text.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class BankType {
    @SerializedName("bankTypeId")
    public String bankTypeId;
    @SerializedName("bankTypeName")
    public String bankTypeName;
    @SerializedName("isHot")
    public String hot;
    @SerializedName("sortFlag")
    public String sortFlag;
}
