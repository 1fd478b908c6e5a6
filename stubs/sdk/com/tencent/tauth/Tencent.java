package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ SDK's Tencent: no QQ sign-in service here, so login refuses through the
 * listener's onError.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError("暂无QQ登录服务"));
		return -1;
	}
}
