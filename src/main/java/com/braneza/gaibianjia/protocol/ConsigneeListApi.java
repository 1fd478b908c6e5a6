/*
 * Groups a list request and its response with the path in apiURI; both objects exist as soon as
 * the constructor returns.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ConsigneeListApi extends HttpApi {
    public static String apiURI = "/consignee/list";

    public ConsigneeListRequest request;

    public ConsigneeListResponse response;

    public ConsigneeListApi() {
        request = new ConsigneeListRequest();
        response = new ConsigneeListResponse();
    }
}
