/*
 * Version check body: the caller fills version, while platform and appName are preset to android
 * and passenger.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 版本
 */
public class VersionRequest {
    @SerializedName("version")
    public String version;
    @SerializedName("platform")
    public String platform = "android";
    @SerializedName("appName")
    public String appName = "passenger";
}
