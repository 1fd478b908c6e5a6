/*
 * Pairs the sign-up endpoint path with a fresh request and response object for each instance, on
 * top of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserSignupApi extends HttpApi {

    public static String apiURI = "/user/signup";

    public UserSignupRequest request;

    public UserSignupResponse response;

    public UserSignupApi() {
        super();

        request = new UserSignupRequest();
        response = new UserSignupResponse();
    }
}
