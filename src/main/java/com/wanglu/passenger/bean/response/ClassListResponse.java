/*
 * List reply whose detail.dataList is read into VehicleInfo objects, on top of the fields from
 * AddPushIdResponse.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.VehicleInfo;

import java.util.List;

public class ClassListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public ClassListData detail;

    /**
     * Mirrors the nested detail object of the JSON.
     */
    public static class ClassListData {
        @SerializedName("dataList")
        public List<VehicleInfo> dataList;
    }
}
