/*
 * Shared key strings under which values are stored or handed between components, so that the
 * writer and the reader use one spelling.
 */
package com.wanglu.passenger.constants;

/**
 * Only constants live here and nothing checks them, so a changed value silently breaks any writer
 * and reader still built on the old one.
 */
public class ExtraKeys {

    // 文件保存键位
    public static final String placeKey = "place";
    // 线程通信参数
    public static final String clientIdKey = "clientId";
    // 推送消息参数
    public static final String pushMessageKey = "pushMessage";
    // 推送离线消息参数
    public static final String pushOfflineMessageKey = "pushOffLineMessage";

    // 跳转编辑页面传递的参数 不同的编辑页面webviewType值不同
    public static final String webviewTypeKey = "webviewType";
    // 支付选择是否使用优惠券
    public static final String useCouponKey = "useCoupon";

    /**
     * Has no note; the plain value orderInfo is the whole contract between whoever stores it and
     * whoever reads it.
     */
    public static final String orderInfoKey = "orderInfo";

    /**
     * 未完成的订单
     */
    public static final String uncompletedOrderKey = "uncompletedOrder";
}
