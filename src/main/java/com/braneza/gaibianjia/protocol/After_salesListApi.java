/*
 * Pairs the "/after_sales/list" path with a new After_salesListRequest and
 * After_salesListResponse.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class After_salesListApi extends HttpApi {
    public static String apiURI = "/after_sales/list";
    
    public After_salesListRequest request;
    public After_salesListResponse response;

    public After_salesListApi() {
	request = new After_salesListRequest();
        response = new After_salesListResponse();
    }

}
