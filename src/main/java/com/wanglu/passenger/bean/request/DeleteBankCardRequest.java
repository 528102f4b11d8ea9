/*
 * Request body naming the bank card record to delete by bankInfoId.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 删除银行卡请求
 */

public class DeleteBankCardRequest {
    @SerializedName("bankInfoId")
    public String bankInfoId;
}
