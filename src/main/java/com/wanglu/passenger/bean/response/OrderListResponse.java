/*
 * Order list reply; detail.dataList is read into OrderInfo objects, the same type
 * OrderDetailResponse fills.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.OrderInfo;

import java.util.List;

public class OrderListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public OrderListData detail;

    /**
     * Mirrors the nested detail object.
     */
    public static class OrderListData {
        @SerializedName("dataList")
        public List<OrderInfo> dataList;
    }
}
