/* Stand-in for the old WeChat SDK's BaseReq (a request to WeChat): only the members the app calls. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
