/*
 * A mutable holder that BaseActivity fills on a worker thread and reads on the main thread after
 * posting it there.
 */
package android.aracy.support.assist.netWork;

import android.aracy.support.bean.CommonResponse;

/**
 * What a request hands back: its tag, the parsed answer, and the reason when no usable answer came.
 */
public class NetworkResult {
    public String tag;
    public CommonResponse data;
    public String errorMessage;
}
