/*
 * Gson fills one chat message from JSON by the @SerializedName keys and keeps every value as a
 * String, time included; orderNo ties the message to an order.
 */
package com.wanglu.passenger.bean;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    //消息id
    @SerializedName("msgId")
    public String msgId;
    //消息类型
    @SerializedName("msgType")
    public String msgType;
    //发送者
    @SerializedName("sender")
    public String sender;
    //消息内容
    @SerializedName("msg")
    public String msg;
    //消息时间
    @SerializedName("time")
    public String time;

    @SerializedName("orderNo")
    public String orderNo;
}
