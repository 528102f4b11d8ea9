/*
 * Action strings that tag push deliveries: one for the client id, one for an online message and
 * one for an offline message. Every sender and receiver must use these exact values.
 */
package com.wanglu.passenger.constants;

public class PushConstants {

    // 推送clientId的action
    public static final String pushClientIdAction = "com.passenger.pushClientId";
    //  在线状态，推送通知的action
    public static final String pushMessageAction = "com.passenger.push.message";

    // 离线状态，推送通知的action
    public static final String pushOfflineMessageAction = "com.passenger.pushOffLineMessage";

}
