package com.qiniu.android.http;

/**
 * Stand-in for Qiniu's ResponseInfo: how an upload went (HTTP status, -1 when nothing reached the
 * server, and the error if any).
 */
public class ResponseInfo {

	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
	}
}
