package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's SsoHandler: no Weibo sign-in service here, so authorize refuses through
 * the listener's onWeiboException.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("暂无微博登录服务"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
