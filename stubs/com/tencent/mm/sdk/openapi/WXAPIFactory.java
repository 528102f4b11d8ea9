/* Stand-in for the old WeChat SDK's WXAPIFactory: only the members the app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored in this stub, while the WeChat SDK uses it to decide whether
        // to verify the WeChat app's signature.
        return new StubWXAPI(context, appId);
    }
}
