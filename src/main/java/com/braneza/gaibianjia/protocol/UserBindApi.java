/*
 * Pairs the bind endpoint path with a fresh request and response object for each instance, on top
 * of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserBindApi extends HttpApi {

    public static String apiURI = "/user/bind";

    public UserBindRequest request;

    public UserBindResponse response;

    public UserBindApi() {
        super();

        request = new UserBindRequest();
        response = new UserBindResponse();
    }
}
