package com.wanglu.passenger.bean.request;

/**
 * 空请求--用于无参数请求
 */
public class EmptyRequest {
}
