/*
 * Pairs the "/after_sales/types" path with a new After_salesTypesRequest and
 * After_salesTypesResponse.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class After_salesTypesApi extends HttpApi {
    public static String apiURI = "/after_sales/types";
    
    public After_salesTypesRequest request;
    public After_salesTypesResponse response;

    public After_salesTypesApi() {
	request = new After_salesTypesRequest();
        response = new After_salesTypesResponse();
    }

}
