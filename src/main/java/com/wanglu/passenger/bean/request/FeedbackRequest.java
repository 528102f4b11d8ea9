/*
 * Feedback body with a user id and message text. appType is preset to 5 and is sent as that number
 * unless changed.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("content")
    public String content;
    @SerializedName("appType")
    public int appType = 5;
}
