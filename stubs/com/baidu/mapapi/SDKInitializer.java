/* Stand-in for the Baidu map SDK's SDKInitializer: only the members the app calls. Nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }
}
