/*
 * Bank card form data that Gson serializes, with each field under the JSON key named in its
 * annotation.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class BankCardInfo {

    @SerializedName("accountName")
    public String accountName;
    @SerializedName("provinceId")
    public String provinceId;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("bankTypeId")
    public String bankTypeId;
    @SerializedName("bankTypeName")
    public String bankTypeName;

    @SerializedName("cardNo")
    public String cardNo;
    /**
     * Second entry of the card number, sent next to cardNo; nothing here compares the two.
     */
    @SerializedName("confirmCardNo")
    public String confirmCardNo;

}
