package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject: a link shared to WeChat.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public WXWebpageObject(String webpageUrl) {
	}
}
