/*
 * Pairs the reset-password endpoint path with a fresh request and response object for each
 * instance, on top of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserResetPasswordApi extends HttpApi {

    public static String apiURI = "/user/reset-password";

    public UserResetPasswordRequest request;

    public UserResetPasswordResponse response;

    public UserResetPasswordApi() {
        super();

        request = new UserResetPasswordRequest();
        response = new UserResetPasswordResponse();
    }
}
