package com.wanglu.passenger;

/**
 * Final holder of permission name constants, grouped by the service they belong to.
 */
public final class PermissionConstants {
    public static final class GetuiPermission {
        // Permission that guards the Getui push service of this application
        public static final String SERVICE_PERMISSION = "getui.permission.GetuiService.com.wanglu.passenger";
    }
}
