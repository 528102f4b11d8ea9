/*
 * Uploads one local file through HttpRequest inside an AsyncTask and reports the outcome to a
 * NetworkCallback. doInBackground hands off to uploadFile, which builds the request from the file
 * path, sends it, decodes the UTF-8 JSON reply into a PathResponse and chooses onSuccess,
 * onFailure or onError. Results passed to the callback are all tagged uploadfile.
 */
package com.wanglu.passenger.task;

import android.aracy.support.assist.netWork.NetworkCallback;
import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.CommonResponse;
import android.aracy.support.util.JsonUtil;
import android.aracy.support.util.StringUtil;
import android.content.Context;
import android.os.AsyncTask;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.response.PathResponse;
import com.wanglu.passenger.util.HttpRequest;

import java.io.File;

/**
 * Runs the upload off the main thread. setCallback must be called before execute, because every
 * outcome is reported through callback.
 */
public class PicUploadTask extends AsyncTask {

    /**
     * Used by HttpRequest.execute and to load the error string resource.
     */
    private Context context;

    private String url;

    private String filePath;

    private NetworkCallback callback;

    public PicUploadTask(Context context, String url, String filePath) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * All outcomes go to the callback, whose methods run on the background thread. params is never
     * read.
     */
    protected Void uploadFile(Void... params) {
        // The same tag is set for every outcome.
        NetworkResult networkResult = new NetworkResult();
        networkResult.tag = "uploadfile";
        // Starts as an empty PathResponse and is replaced by the parsed reply.
        CommonResponse response = new PathResponse();
        try {
            HttpRequest httpRequest = new HttpRequest(url, false);
            // The name lies between the last slash and the last dot, the type runs from the last
            // dot on; e.g. /sdcard/a/photo.jpg gives fName photo and fType .jpg. A path with no
            // dot makes substring throw, which lands in the catch and ends in onError.
            String fName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            String fType = filePath.substring(filePath.lastIndexOf("."), filePath.length());
            if (!StringUtil.isEmpty(filePath)) {
                File localFile = new File(filePath);
                // A missing file is not attached, yet the request is still sent with its
                // parameters.
                if ((localFile != null) && localFile.exists()) {
                    httpRequest.addFile(fName, localFile, fType);
                }
            }
            httpRequest.addParam("cmd", "uploadfile");
            httpRequest.addParam("newfName", fName);
            httpRequest.addParam("fType", "jpg");
            // A null body skips straight to the shared error path below.
            byte[] body = httpRequest.execute(this.context);
            if (body != null) {
                String message = new String(body, "utf-8");
                response = JsonUtil.fromJson(message, PathResponse.class);
                if (response != null) {
                    // Code 0 counts as success; any other code goes to onFailure with the parsed
                    // response attached.
                    if (response.code == 0) {
                        networkResult.data = response;
                        callback.onSuccess(networkResult);
                    } else {
                        networkResult.data = response;
                        callback.onFailure(networkResult);
                    }
                } else {
                    // A null parse result is reported as an error with the localized
                    // upload-failure message.
                    networkResult.errorMessage = context.getResources().getString(R.string.error_submit_pic);
                    callback.onError(networkResult);
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            response = new CommonResponse();
        }
        response.code = 0;
        // Reached when the body was null or any exception was thrown; the message is the same
        // string used for an unparsed reply.
        networkResult.errorMessage = context.getResources().getString(R.string.error_submit_pic);
        callback.onError(networkResult);
        return null;

    }

    /**
     * The params array is ignored; uploadFile is called with no arguments and its null result
     * becomes the task result.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return uploadFile();
    }

    public NetworkCallback getCallback() {
        return callback;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }
}
