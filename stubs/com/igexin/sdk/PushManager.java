/*
 * Stand-in for the GeTui push SDK's PushManager: only the members the app calls.
 * initialize() starts the "service": it makes this instance's client id (random, once) and hands
 * it to the app as the real service does, by a broadcast with action "com.igexin.sdk.action.PUSH"
 * limited to the app's own package (the manifest registers GeTuiReceiver for that action), with
 * the extras int "action" = 10002 and String "clientid". stopService() stops it.
 * While started, a background thread asks the backend stand-in every 300 ms for the push messages
 * queued for this client id (POST http://api.example:19081/app/pullPush, params {"clientId"};
 * detail: the payloads) and hands each to the app as the service does: action 10001 with
 * "taskid", "messageid" and byte[] "payload".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    static final int GET_MSG_DATA = 10001;
    static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private volatile boolean running;
    private volatile Context context;
    private Thread poller;
    private int messages;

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
        this.context = app;
        if (poller == null) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, "getui-stand-in");
            poller.setDaemon(true);
            poller.start();
        }
        Bundle extras = new Bundle();
        extras.putInt("action", GET_CLIENTID);
        extras.putString("clientid", clientId);
        deliver(app, extras);
    }

    public synchronized void stopService(Context context) {
        running = false;
    }

    private void poll() {
        while (true) {
            try {
                Thread.sleep(300);
                if (running) {
                    for (JsonElement payload : pull()) {
                        Bundle extras = new Bundle();
                        extras.putInt("action", GET_MSG_DATA);
                        extras.putString("taskid", "task" + (++messages));
                        extras.putString("messageid", "msg" + messages);
                        extras.putByteArray("payload", payload.getAsString().getBytes(StandardCharsets.UTF_8));
                        deliver(context, extras);
                    }
                }
            } catch (Exception e) {
                // the backend is not there (yet): try again
            }
        }
    }

    private Iterable<JsonElement> pull() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example:19081/app/pullPush").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("{\"cmd\":\"pullPush\",\"params\":{\"clientId\":\"" + clientId + "\"}}").getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("detail");
        } finally {
            in.close();
        }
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
