/*
 * Binds the /consignee/create path to a fresh ConsigneeCreateRequest and ConsigneeCreateResponse
 * pair for one call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ConsigneeCreateApi extends HttpApi {
    public static String apiURI = "/consignee/create";

    public ConsigneeCreateRequest request = new ConsigneeCreateRequest();
    public ConsigneeCreateResponse response = new ConsigneeCreateResponse();

}
