/*
 * Reply that carries the number of an order under detail.orderNo, as a string that fits the
 * orderNo fields of the order requests.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;

public class OrderNoResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public OrderNoData detail;

    public static class OrderNoData {
        @SerializedName("orderNo")
        public String orderNo;
    }
}
