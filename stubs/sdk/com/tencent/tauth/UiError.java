package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError: why a QQ call failed.
 */
public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
