/*
 * Pairs the products endpoint path with a fresh request and response object for each instance, on
 * top of HttpApi.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserProductsApi extends HttpApi {

    public static String apiURI = "/user/products";

    public UserProductsRequest request;

    public UserProductsResponse response;

    public UserProductsApi() {
        super();

        request = new UserProductsRequest();
        response = new UserProductsResponse();
    }
}
