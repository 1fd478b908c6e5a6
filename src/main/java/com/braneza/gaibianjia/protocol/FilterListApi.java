/*
 * Pairs the "/filter/list" path with a request and response object for the layout and style filter
 * list call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 房型、风格列表
 */
public class FilterListApi extends HttpApi {
	
	public static String apiURI = "/filter/list";
	
    public FilterListRequest request;
    public FilterListResponse response;
    
    /**
     * Each instance gets its own request and response, so no state is shared between instances.
     */
    public  FilterListApi()
    {
    	request = new FilterListRequest();
    	response = new FilterListResponse();
    }
    
    

}
