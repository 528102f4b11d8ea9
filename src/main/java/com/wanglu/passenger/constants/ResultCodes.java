/*
 * Numeric result codes the server can return, grouped by their leading digits as the notes show:
 * 100x client and parameter problems, 202x generic outcomes, 203x registration, 300x login token
 * state, and 400x method and data errors.
 */
package com.wanglu.passenger.constants;

public class ResultCodes {

    public static final int code1001 = 1001;    // 不合法客户端
    public static final int code1002 = 1002;    // 请求参数有误

    public static final int code2021 = 2021;    // failure 失败
    public static final int code2022 = 2022;    // exists 已存在
    public static final int code2023 = 2023;    // invalid 无效
    public static final int code2024 = 2024;    // expired 过期
    public static final int code2025 = 2025;    // used 已使用
    public static final int code2026 = 2026;    // nonexistentend 不存在

    /**
     * 2031 and 2032 carry the same note, so callers can only tell them apart by comparing the
     * exact code.
     */
    public static final int code2031 = 2031;    // 已经注册过了
    public static final int code2032 = 2032;    // 已经注册过了

    /**
     * These token codes are plain ints, not an enum, so any check for an expired or missing
     * session compares against these values directly.
     */
    public static final int code3001 = 3001;    // 没有token，未登录
    public static final int code3002 = 3002;    // token过期
    public static final int code3003 = 3003;    // 重复登录
    public static final int code3006 = 3006;    // 无效的token

    public static final int code4001 = 4001;    // method 错误--不存在对应的接口
    public static final int code4004 = 4004;    // 数据专门异常
}
