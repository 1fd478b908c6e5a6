package com.external.androidquery.callback;

/**
 * Outcome of one request: the HTTP code (or NETWORK_ERROR when no reply came), its message and
 * the error text if any.
 */
public class AjaxStatus {

	public static final int NETWORK_ERROR = -101;
	public static final int TRANSFORM_ERROR = -103;

	public int code;
	public String message;
	public String error;

	public AjaxStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
