package com.tencent.connect;

/**
 * Stand-in for the QQ SDK's UserInfo (the QQ user's profile API); the app only declares a field of it.
 */
public class UserInfo {
}
