/*
 * Route reply whose path is a top-level list of strings, not wrapped in detail as the other
 * replies here are.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 规划响应
 */

public class PathResponse extends AddPushIdResponse {
    @SerializedName("path")
    public List<String> path;
}
