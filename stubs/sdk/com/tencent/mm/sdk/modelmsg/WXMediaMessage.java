package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: what a share carries (title, text, object).
 */
public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;

	public WXMediaMessage(IMediaObject mediaObject) {
	}
}
