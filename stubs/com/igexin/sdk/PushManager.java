/*
 * Stand-in for the GeTui push SDK's PushManager: only the members the app calls.
 * initialize() starts the "service": it makes this instance's client id (random, once) and hands
 * it to the app as the real service does, by a broadcast with action "com.igexin.sdk.action.PUSH"
 * limited to the app's own package (the manifest registers GeTuiReceiver for that action), with
 * the extras int "action" = 10002 and String "clientid". stopService() stops it.
 * Push messages (action 10001 with "taskid", "messageid", byte[] "payload") are not delivered
 * yet; whatever later fetches them should hand each one to deliver(Context, Bundle).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
    static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    static final int GET_MSG_DATA = 10001;
    static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private volatile boolean running;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        running = true;
        Bundle extras = new Bundle();
        extras.putInt("action", GET_CLIENTID);
        extras.putString("clientid", clientId);
        deliver(app, extras);
    }

    public synchronized void stopService(Context context) {
        running = false;
    }

    /** Broadcasts one SDK callback (its extras) to the app's push receiver, while running. */
    private void deliver(Context context, Bundle extras) {
        if (!running) return;
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
