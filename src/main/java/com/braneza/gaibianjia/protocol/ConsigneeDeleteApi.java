/*
 * Pairs a delete request with its response under the path in apiURI; the constructor creates both,
 * so neither field starts out null.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ConsigneeDeleteApi extends HttpApi {
    public static String apiURI = "/consignee/delete";

    public ConsigneeDeleteRequest request;

    public ConsigneeDeleteResponse response;

    public ConsigneeDeleteApi() {
        request = new ConsigneeDeleteRequest();
        response = new ConsigneeDeleteResponse();
    }
}
