/*
 * Connects the "/message/list" path with a request and response pair for the message list call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 消息列表
 */
public class MessageListApi extends HttpApi {
	
	public static String apiURI = "/message/list";
	
    public MessageListRequest request;
    public MessageListResponse response;
    
    /**
     * Creates a MessageListRequest and a MessageListResponse, so both are non-null immediately
     * after construction.
     */
    public  MessageListApi()
    {
    	request = new MessageListRequest();
    	response = new MessageListResponse();
    }
    
    

}
