/*
 * Links the "/invitation/list" path to a request and response pair for the paged invitation list.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 邀请列表
 */
public class InvitationListApi extends HttpApi {
	
	public static String apiURI = "/invitation/list";
	
    public InvitationListRequest request;
    public InvitationListResponse response;
    
    /**
     * Creating both here means request fields can be set right after construction, though the
     * request's paging itself starts null.
     */
    public  InvitationListApi()
    {
    	request = new InvitationListRequest();
    	response = new InvitationListResponse();
    }
    
    

}
