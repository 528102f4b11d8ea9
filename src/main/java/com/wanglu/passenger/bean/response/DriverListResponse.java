/*
 * Reply whose detail.dataList is read as CityInfo objects into dataList.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.CityInfo;

import java.util.List;

/**
 * 司机列表
 */

public class DriverListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public DriverListData detail;

    /**
     * Holds the nested detail object; if the dataList key is missing, the list stays null.
     */
    public static class DriverListData{
        @SerializedName("dataList")
        public List<CityInfo> dataList;
    }
}
