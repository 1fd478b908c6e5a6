/*
 * Pairs the "/after_sales" path with a new After_salesRequest and After_salesResponse.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class After_salesApi extends HttpApi {
    public static String apiURI = "/after_sales";
    
    public After_salesRequest request;
    public After_salesResponse response;

    public After_salesApi() {
	request = new After_salesRequest();
        response = new After_salesResponse();
    }

}
