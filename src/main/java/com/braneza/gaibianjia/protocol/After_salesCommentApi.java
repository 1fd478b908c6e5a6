/*
 * Pairs the "/after_sales/comment" path with a new After_salesCommentRequest and
 * After_salesCommentResponse.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class After_salesCommentApi extends HttpApi {
    public static String apiURI = "/after_sales/comment";
    
    public After_salesCommentRequest request;
    public After_salesCommentResponse response;

    public After_salesCommentApi() {
	request = new After_salesCommentRequest();
        response = new After_salesCommentResponse();
    }

}
