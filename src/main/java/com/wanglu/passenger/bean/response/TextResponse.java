package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;

/**
 * 文本响应
 */

public class TextResponse extends AddPushIdResponse {
    // Not annotated: the field names themselves are the JSON keys.
    public TextDetail h;

    /**
     * There is no detail key here, unlike the other responses in this package.
     */
    public class TextDetail {
        public String a = "";
    }
}
