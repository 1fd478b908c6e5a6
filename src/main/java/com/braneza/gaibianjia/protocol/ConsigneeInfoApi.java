/*
 * Binds an info request and its response to the path in apiURI; the constructor allocates both
 * before any caller fills the request.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ConsigneeInfoApi extends HttpApi {
    public static String apiURI = "/consignee/info";

    public ConsigneeInfoRequest request;

    public ConsigneeInfoResponse response;

    public ConsigneeInfoApi() {
        request = new ConsigneeInfoRequest();
        response = new ConsigneeInfoResponse();
    }
}
