/*
 * Verification code reply; the code is read from detail.authCode into the nested AuthCodeData.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 验证码响应
 */

public class AuthCodeResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public AuthCodeData detail;

    /**
     * Static, so it can be created without an enclosing instance.
     */
    public static class AuthCodeData {
        @SerializedName("authCode")
        public String authCode;
    }
}
