/*
 * Gson fills one bank card from JSON by the @SerializedName keys. Province, city and bank type
 * each come as an id plus a display name, so the two must change together when a card is edited.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class BankCard {
    @SerializedName("bankInfoId")
    public String bankInfoId;
    @SerializedName("provinceId")
    public String provinceId;
    @SerializedName("provinceName")
    public String provinceName;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("bankTypeId")
    public String bankTypeId;
    @SerializedName("bankTypeName")
    public String bankTypeName;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("accountName")
    public String accountName;
}
