/*
 * Single order reply that maps detail onto OrderInfo, the element type OrderListResponse uses.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.OrderInfo;

public class OrderDetailResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public OrderInfo detail;
}
