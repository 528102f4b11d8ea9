/*
 * Body of a coupon transfer request: Gson writes each field under the JSON name its annotation
 * gives.
 */
package com.wanglu.passenger.bean.request;

import com.google.gson.annotations.SerializedName;

public class CouponTransferRequest {
    @SerializedName("receiverMobile")
    public String receiverMobile;
    @SerializedName("senderUserId")
    public String senderUserId;
    @SerializedName("couponId")
    public String couponId;
}
