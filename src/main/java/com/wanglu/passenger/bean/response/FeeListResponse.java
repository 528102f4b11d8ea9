/*
 * Reply whose detail.dataList is read into a list of UserStat entries.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.UserStat;

import java.util.List;

public class FeeListResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public FeeListData detail;

    /**
     * Nested holder that matches the detail object; dataList stays null if the key is absent.
     */
    public static class FeeListData {
        @SerializedName("dataList")
        public List<UserStat> dataList;
    }
}
