/*
 * Stand-in support for the Baidu stand-ins (not an SDK class): runs SDK callbacks on the app's
 * main thread, as the real SDK delivers them.
 */
package com.baidu.stub;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
