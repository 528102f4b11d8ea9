/*
 * Wallet reply: detail holds the balance, an application flag with its warning note, and the
 * BalanceRecord history.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.BalanceRecord;

import java.util.List;

public class WalletResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public WalletData detail;

    public static class WalletData {
        @SerializedName("balance")
        public String balance;
        /**
         * The field names differ from the JSON keys haveApplayFlag and applayWarnNote; only the
         * annotation value has to match the server.
         */
        @SerializedName("haveApplayFlag")
        public String haveApplyFlag;
        @SerializedName("applayWarnNote")
        public String applyWarnNote;
        @SerializedName("dataList")
        public List<BalanceRecord> dataList;
    }
}
