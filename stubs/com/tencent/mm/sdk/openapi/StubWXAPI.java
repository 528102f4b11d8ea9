/*
 * Stand-in for the old WeChat SDK's IWXAPI implementation (not an SDK class): a plain share
 * service. sendReq() keeps the request (getLastReq(), for tests) and, for a
 * SendMessageToWX.Req, answers the app as WeChat does: it starts "<package>.wxapi.WXEntryActivity"
 * (from the main thread) with the answer in the extras (errCode ERR_OK unless
 * setNextErrCode() chose another). handleIntent() reads those extras and calls the handler's
 * onResp() with a SendMessageToWX.Resp carrying that errCode.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class StubWXAPI implements IWXAPI {
    static final String EXTRA_COMMAND = "stub_wxapi_command";
    static final String EXTRA_ERR_CODE = "stub_wxapi_errcode";
    static final String COMMAND_SEND_MESSAGE = "send_message";

    private final Context context;
    private String registeredAppId;
    private volatile BaseReq lastReq;
    private volatile int nextErrCode = BaseResp.ErrCode.ERR_OK;

    StubWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.registeredAppId = null;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return appId != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || registeredAppId == null) return false;
        lastReq = req;
        if (!(req instanceof SendMessageToWX.Req)) return true;
        final Intent answer = new Intent();
        answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_COMMAND, COMMAND_SEND_MESSAGE);
        answer.putExtra(EXTRA_ERR_CODE, nextErrCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(answer);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null
                || !COMMAND_SEND_MESSAGE.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    /** The last request sendReq() took, or null. */
    public BaseReq getLastReq() {
        return lastReq;
    }

    /** The errCode that the answers to later requests carry (default ERR_OK). */
    public void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }
}
