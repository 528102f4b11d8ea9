/*
 * Reply whose detail.dataList is read into ProvinceInfo entries.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.ProvinceInfo;

import java.util.List;

public class RecordListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public RecordListData detail;

    /**
     * Nested holder for detail; dataList is null when the key is missing.
     */
    public static class RecordListData {
        @SerializedName("dataList")
        public List<ProvinceInfo> dataList;
    }
}
