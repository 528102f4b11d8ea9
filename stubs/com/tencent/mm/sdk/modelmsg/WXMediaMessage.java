/* Stand-in for the old WeChat SDK's WXMediaMessage: only the members the app calls. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String description;
    public IMediaObject mediaObject;
}
