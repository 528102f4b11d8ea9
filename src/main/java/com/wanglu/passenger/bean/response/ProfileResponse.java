/*
 * Profile reply that maps detail onto UserInfo, the same shape InfoResponse reads.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.UserInfo;

public class ProfileResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public UserInfo detail;
}
