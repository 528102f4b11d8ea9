/*
 * Declares the callbacks a request listener implements, plus onMessage for a plain text message.
 */
package android.aracy.support.assist.netWork;

/**
 * Receives the outcome of a request: success (code 0), failure (the server said no), error (no
 * usable answer), then finish.
 */
public interface NetworkCallback {
    void onSuccess(NetworkResult result);

    void onFailure(NetworkResult result);

    void onError(NetworkResult result);

    void onFinish(NetworkResult result);

    void onMessage(String message);
}
