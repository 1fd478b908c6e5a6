package com.braneza.gaibianjia.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo's users API for the signed-in Weibo account. There is no Weibo service here (see the
 * Weibo stand-in in stubs/sdk), so a lookup is refused through the listener like the sign-in.
 */
public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onWeiboException(new WeiboException("no Weibo service here"));
	}
}
