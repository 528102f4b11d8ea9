/*
 * Fixed Chinese display labels. The first four name message categories, and the rest name order
 * and dispatch states.
 */
package com.wanglu.passenger.constants;

public class MessageLabels {

    /**
     * The labels are numbered only by position, so the text, not the number, tells what each one
     * means.
     */
    public static final String messageLabel01 = "系统消息";
    public static final String messageLabel02 = "支付消息";
    public static final String messageLabel03 = "报警消息";
    public static final String messageLabel04 = "订单消息";

    /**
     * From here on the labels follow an order from no driver accepting it, through expiry,
     * cancellation, arrival and trip start, to completion and completion with a rating.
     */
    public static final String messageLabel05 = "司机未接单";
    public static final String messageLabel06 = "已过期";
    public static final String messageLabel07 = "已推送车辆数";
    public static final String messageLabel08 = "已取消";
    public static final String messageLabel09 = "抢单结束";
    public static final String messageLabel10 = "乘客取消行程";
    public static final String messageLabel11 = "司机已取消";
    public static final String messageLabel12 = "司机已到达";
    public static final String messageLabel13 = "行程开始";
    public static final String messageLabel14 = "已完成";
    public static final String messageLabel15 = "已完成且评价";
}
