/*
 * Maps the code and message JSON keys onto fields that response beans inherit.
 */
package android.aracy.support.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every answer: code 0 is success, any other code is the server's refusal,
 * explained by message.
 */
public class CommonResponse {
    /**
     * Starts at -1, so an answer without a code key is never taken for success.
     */
    @SerializedName("code")
    public int code = -1;
    @SerializedName("message")
    public String message;
}
