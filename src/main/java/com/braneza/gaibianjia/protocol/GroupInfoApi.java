/*
 * Binds the "/group/info" path to a request and response pair for fetching one service package's
 * details.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 服务包详情
 */
public class GroupInfoApi extends HttpApi {
	
	public static String apiURI = "/group/info";
	
    public GroupInfoRequest request;
    public GroupInfoResponse response;
    
    /**
     * Both objects are created here, so request and response are non-null right after
     * construction.
     */
    public  GroupInfoApi()
    {
    	request = new GroupInfoRequest();
    	response = new GroupInfoResponse();
    }
    
    

}
