/*
 * Associates the "/home/list" path with a request and response pair for the home page content
 * call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 首页内容
 */
public class HomeListApi extends HttpApi {
	
	public static String apiURI = "/home/list";
	
    public HomeListRequest request;
    public HomeListResponse response;
    
    /**
     * Fresh objects per instance keep one call's data apart from another's.
     */
    public  HomeListApi()
    {
    	request = new HomeListRequest();
    	response = new HomeListResponse();
    }
    
    

}
