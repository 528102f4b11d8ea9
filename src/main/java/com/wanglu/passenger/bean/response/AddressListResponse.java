/*
 * Address list reply whose detail.dataList is read into BankCard items, alongside whatever
 * AddPushIdResponse carries.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.BankCard;

import java.util.List;

/**
 * 地址列表
 */

public class AddressListResponse  extends AddPushIdResponse {
    @SerializedName("detail")
    public AddressListData detail;

    /**
     * Mirrors the nesting of the JSON, where the list sits under detail and then under dataList.
     */
    public static class AddressListData{
        @SerializedName("dataList")
        public List<BankCard> items;
    }
}
