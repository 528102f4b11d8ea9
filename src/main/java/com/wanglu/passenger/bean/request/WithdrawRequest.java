/*
 * Withdrawal body with the amount, the target card and its holder, province, city and bank type,
 * plus an authCode.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 提现请求
 */

public class WithdrawRequest {

    /**
     * The amount is a string and is sent as given, so its formatting is up to the caller.
     */
    @SerializedName("money")
    public String money;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("accountName")
    public String accountName;
    /**
     * Province, city and bank type each go out as both id and name, while BankCardInfo sends only
     * ids for province and city.
     */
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
    @SerializedName("authCode")
    public String authCode;

}
