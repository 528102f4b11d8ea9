/*
 * Stores the application context in a static field at start-up, so code without a Context can
 * reach it through getContext.
 */
package android.aracy.support.app;

import android.app.Application;
import android.content.Context;

/**
 * The application base: keeps the application context for the helpers that store data.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Returns null until onCreate has run.
        return context;
    }
}
