/*
 * Pairs the code endpoint path with a fresh request and response object for each instance, on top
 * of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserCodeApi extends HttpApi {

    public static String apiURI = "/user/code";

    public UserCodeRequest request;

    public UserCodeResponse response;

    public UserCodeApi() {
        super();

        request = new UserCodeRequest();
        response = new UserCodeResponse();
    }
}
