/*
 * Pairs the sign-in endpoint path with a fresh request and response object for each instance, on
 * top of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserSigninApi extends HttpApi {

    public static String apiURI = "/user/signin";

    public UserSigninRequest request;

    public UserSigninResponse response;

    public UserSigninApi() {
        super();

        request = new UserSigninRequest();
        response = new UserSigninResponse();
    }
}
