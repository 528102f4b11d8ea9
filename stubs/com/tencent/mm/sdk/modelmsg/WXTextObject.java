/* Stand-in for the old WeChat SDK's WXTextObject: only the members the app calls. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
