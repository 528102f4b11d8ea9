/*
 * Version check reply that answers VersionRequest, with version, download URL, update flag and
 * note under detail.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;

public class VersionResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public VersionInfo detail;

    /**
     * Unlike the other nested holders here, it is not static, so each instance is tied to an
     * enclosing VersionResponse.
     */
    public class VersionInfo{
        @SerializedName("version")
        public String version = "";
        @SerializedName("downUrl")
        public String downUrl = "";
        @SerializedName("needsUpdate")
        public String needsUpdate = "";
        @SerializedName("note")
        public String note = "";

    }
}
