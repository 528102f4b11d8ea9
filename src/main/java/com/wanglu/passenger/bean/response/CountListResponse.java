/*
 * List reply whose detail holds a count and a list of CouponInfo entries.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.CouponInfo;

import java.util.List;

public class CountListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public CountListData detail;

    public static class CountListData {
        /**
         * Read separately from dataList; nothing here ties it to the list's size.
         */
        @SerializedName("count")
        public int count;
        @SerializedName("dataList")
        public List<CouponInfo> dataList;
    }
}
