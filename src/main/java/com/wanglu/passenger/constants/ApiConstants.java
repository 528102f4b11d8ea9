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
    public static String METHOD_POST = "POST";
    /** The request is sent as PUT. */
    public static String METHOD_PUT = "PUT";
}
