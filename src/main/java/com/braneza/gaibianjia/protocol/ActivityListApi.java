/*
 * Pairs the "/activity/list" path with a fresh ActivityListRequest and ActivityListResponse,
 * created in the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ActivityListApi extends HttpApi {
    public static String apiURI = "/activity/list";
    
    public ActivityListRequest request;
    public ActivityListResponse response;

    public ActivityListApi() {
	request = new ActivityListRequest();
        response = new ActivityListResponse();
    }

}
