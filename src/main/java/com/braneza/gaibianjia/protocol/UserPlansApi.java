/*
 * Pairs the plans endpoint path with a fresh request and response object for each instance, on top
 * of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserPlansApi extends HttpApi {

    public static String apiURI = "/user/plans";

    public UserPlansRequest request;

    public UserPlansResponse response;

    public UserPlansApi() {
        super();

        request = new UserPlansRequest();
        response = new UserPlansResponse();
    }
}
