/*
 * Gives every screen one way to call the server. sendRequest fires onNetStart on the calling
 * thread, then runs the HTTP exchange and JSON parsing on a worker thread. It then posts one
 * outcome callback, followed by onNetFinish, back to the main thread. The NetworkResult created at
 * the start carries the tag, the parsed envelope and any failure text through every step.
 * Subclasses override the empty onNet* methods and tell concurrent requests apart by tag. Once
 * onDestroy has run, pending results are dropped without any callback.
 */
package android.aracy.support.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.CommonResponse;
import android.aracy.support.util.JsonUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.wanglu.passenger.constants.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of every screen: sends a JSON request on a worker thread and hands the parsed answer
 * back on the main thread through the onNet* callbacks.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    /**
     * One cached pool is shared by all screens, so concurrent requests each get a thread and idle
     * threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks can touch views whichever worker thread finished the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written in onDestroy and read only inside runnables posted to the main thread, so both
     * happen on the same thread.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Sends body to url (PUT for {@link ApiConstants#METHOD_PUT}, otherwise POST) and parses the
     * answer into responseClass. Code 0 goes to onNetSuccess, another code to onNetError, no
     * usable answer to onNetFailure; onNetFinish follows each.
     */
    public void sendRequest(final String tag, final String url, final String body,
                            final Class<? extends CommonResponse> responseClass, final String mode) {
        final NetworkResult result = new NetworkResult();
        result.tag = tag;
        onNetStart(result);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or unknown mode falls back to POST, because equals is called on the
                    // constant. HttpURLConnection throws from getInputStream on an HTTP error
                    // status, so such a reply lands in the catch as a connection failure.
                    String answer = post(url, body, ApiConstants.METHOD_PUT.equals(mode) ? "PUT" : "POST");
                    result.data = JsonUtil.fromJson(answer, responseClass);
                    // Text that can't be parsed gives null from JsonUtil. An answer that parses
                    // but has no code keeps the default -1, so it goes to onNetError instead.
                    if (result.data == null) {
                        result.errorMessage = "服务器无响应";
                    }
                } catch (Exception e) {
                    result.errorMessage = "网络连接失败，请检查网络";
                }
                // Reached on every path, so each request delivers exactly once.
                deliver(result);
            }
        });
    }

    /**
     * Sends body as UTF-8 JSON and returns the whole reply decoded as UTF-8. Any I/O failure
     * propagates to the catch in sendRequest.
     */
    private static String post(String address, String body, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Waits at most 15 s to connect and 30 s between reads before throwing.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("Cache-Control", "no-store");
        try {
            OutputStream out = connection.getOutputStream();
            // A null body sends an empty request body rather than failing.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on exception, so the connection is released either way.
            connection.disconnect();
        }
    }

    private void deliver(final NetworkResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returning here also skips onNetFinish, so the views of a destroyed screen are
                // never touched.
                if (destroyed) {
                    return;
                }
                // For example: data null goes to failure, code 0 to success, and code 3 to error.
                // onNetFinish then follows whichever of them ran.
                if (result.data == null) {
                    onNetFailure(result);
                } else if (result.data.code == 0) {
                    onNetSuccess(result);
                } else {
                    onNetError(result);
                }
                onNetFinish(result);
            }
        });
    }

    public void onNetStart(NetworkResult result) {
    }

    public void onNetSuccess(NetworkResult result) {
    }

    /** The server answered with a code other than 0; result.data holds its message. */
    public void onNetError(NetworkResult result) {
    }

    /** No usable answer came; result.errorMessage says why. */
    public void onNetFailure(NetworkResult result) {
    }

    public void onNetFinish(NetworkResult result) {
    }
}
