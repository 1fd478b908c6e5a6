package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI (Weibo share); the app only declares a field of it.
 */
public interface IWeiboShareAPI {
}
