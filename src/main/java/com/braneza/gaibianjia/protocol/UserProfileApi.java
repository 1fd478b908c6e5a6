/*
 * Pairs the profile endpoint path with a fresh request and response object for each instance, on
 * top of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserProfileApi extends HttpApi {

    public static String apiURI = "/user/profile";

    public UserProfileRequest request;

    public UserProfileResponse response;

    public UserProfileApi() {
        super();

        request = new UserProfileRequest();
        response = new UserProfileResponse();
    }
}
