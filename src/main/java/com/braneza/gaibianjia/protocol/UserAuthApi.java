/*
 * Pairs the path "/user/auth" with a request and response model created for each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 用户认证
 */
public class UserAuthApi extends HttpApi {

    public static String apiURI = "/user/auth";

    public UserAuthRequest request = new UserAuthRequest();
    public UserAuthResponse response = new UserAuthResponse();
}
