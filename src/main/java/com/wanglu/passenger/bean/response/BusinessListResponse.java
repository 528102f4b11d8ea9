/*
 * Industry list reply whose entries under detail.dataList are read as BankType objects into items.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.BankType;

import java.util.List;

/**
 * 行业列表
 */

public class BusinessListResponse  extends AddPushIdResponse {
    @SerializedName("detail")
    public BusinessListData detail;

    /**
     * The field is named items, while its JSON key is dataList.
     */
    public static class BusinessListData{
        @SerializedName("dataList")
        public List<BankType> items;
    }
}
