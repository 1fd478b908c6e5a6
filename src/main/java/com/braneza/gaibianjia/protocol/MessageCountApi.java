/*
 * Ties the "/message/count" path to a request and response pair for fetching how many messages a
 * user has.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 消息数量
 */
public class MessageCountApi extends HttpApi {
	
	public static String apiURI = "/message/count";
	
    public MessageCountRequest request;
    public MessageCountResponse response;
    
    /**
     * Both start as new objects, so their fields begin at 0 or null until filled.
     */
    public  MessageCountApi()
    {
    	request = new MessageCountRequest();
    	response = new MessageCountResponse();
    }
    
    

}
