/*
 * Invitation reply carrying the invited count and the list of InvitedUser entries under detail.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.InvitedUser;

import java.util.List;

/**
 * 邀请响应
 */

public class InviteResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public InviteData detail;

    public static class InviteData {
        /**
         * Kept as a string, so it needs parsing before any arithmetic.
         */
        @SerializedName("invitedNum")
        public String invitedNum;
        @SerializedName("dataList")
        public List<InvitedUser> dataList;
    }
}
