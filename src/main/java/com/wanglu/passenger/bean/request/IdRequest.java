/*
 * Generic request body carrying a single identifier under the key id.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class IdRequest {
    @SerializedName("id")
    public String id;
}
