/*
 * Couples an update request with its response under the path in apiURI; the constructor creates
 * both.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ConsigneeUpdateApi extends HttpApi {
    public static String apiURI = "/consignee/update";

    public ConsigneeUpdateRequest request;

    public ConsigneeUpdateResponse response;

    public ConsigneeUpdateApi() {
        request = new ConsigneeUpdateRequest();
        response = new ConsigneeUpdateResponse();
    }
}
