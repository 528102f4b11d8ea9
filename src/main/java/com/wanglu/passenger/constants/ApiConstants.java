package com.wanglu.passenger.constants;

/**
 * Request settings shared by every screen: the cached token, and the request modes handed to
 * BaseActivity.sendRequest.
 */
public class ApiConstants {

    /**
     * The login token; JsonRequest fills it from UserStore while it is empty.
     */
    public static String token;

    /** A plain POST request. */
    public static String callbackType = "POST";
    public static String REQUEST_TYPE = "POST";
    public static String DEFAULT_MODE = "POST";
    public static String DEFAULT_CACHE_OVERDUE_TIME = "POST";
    /** The request is sent as PUT. */
    public static String METHOD_PUT = "PUT";
}
