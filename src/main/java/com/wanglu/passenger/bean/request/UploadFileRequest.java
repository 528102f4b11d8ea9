/*
 * Carries one file value as a string under the JSON key file1.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上传文件
 */
public class UploadFileRequest {
    @SerializedName("file1")
    public String file;
}
