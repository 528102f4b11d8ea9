/*
 * Request body naming one bank card record by its bankInfoId key.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡详情请求
 */

public class BankCardDetailRequest {
    @SerializedName("bankInfoId")
    public String bankInfoId;
}
