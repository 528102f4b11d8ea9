/*
 * Request body that carries only the userId of one user.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class UserIdRequest {
    @SerializedName("userId")
    public String userId;
}
