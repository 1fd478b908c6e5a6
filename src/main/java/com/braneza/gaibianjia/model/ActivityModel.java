/*
 * Fetches the activity list for a city in pages of NUMPERPAGE and keeps the results in the public
 * activities list. getList requests page 1 and replaces the list, while getListMore works out the
 * next page number from how many items are already held and appends to the list. Both build the
 * request from the SESSION sid and uid and send it as a single "json" parameter. Neither sends
 * anything while a request to ActivityListApi.apiURI is already in flight. On success the shared
 * more field is updated from the response paging before OnMessageResponse is called.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ACTIVITY;
import com.braneza.gaibianjia.protocol.ActivityListApi;
import com.braneza.gaibianjia.protocol.ActivityListRequest;
import com.braneza.gaibianjia.protocol.ActivityListResponse;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityModel extends BaseModel {
	
	public ArrayList<ACTIVITY> activities;
	public static final int NUMPERPAGE = 10;
	
	
	/**
	 * Copied from response.paged.more on each successful page load; it is left unchanged when a
	 * request fails or is skipped.
	 */
	public int more;
	
	
	public ActivityModel(Context context) {
		super(context);
		activities = new ArrayList<ACTIVITY>();
	}
	
	public void getList(String city) {
		ActivityListRequest request = new ActivityListRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.ver = 1;	
		request.city = city;
		
		
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            	try {    
            		ActivityModel.this.callback(this,url,jo,status);
            		if (jo != null) {
            			ActivityListResponse response = new ActivityListResponse();
            			response.fromJson(jo);
            			// Clearing before addAll makes this a refresh, so the list holds only page
            			// 1 afterwards.
            			if (response.succeed == 1) {  
            				activities.clear();
            				activities.addAll(response.activitys);  
                        	more = response.paged.more;
            				OnMessageResponse(url, jo, status);
                        } else {
                        	ActivityModel.this.callback(url, response.error_code, response.error_desc);
                        }
            		}
            		else {
            			OnMessageResponse(url,jo,status);
            		}
           		} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        };      
		
        PAGING paging = new PAGING();
        paging.per_page = NUMPERPAGE;
        paging.page = 1;
        // Paging must be attached before toJson runs below, because the request is serialised at
        // that point, not when the callback is built.
        request.paging = paging;
		
        // When a list request is already pending, nothing is sent and no callback runs, so the
        // caller gets no response for this call.
        if (!isSendingMessage(ActivityListApi.apiURI)) { 
        	
	        Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(ActivityListApi.apiURI).type(JSONObject.class).params(params);
	        // The first page goes through ajaxProgress, while getListMore uses plain ajax.
	        ajaxProgress(callback);	
        }
		
	}

	public void getListMore(String city) {
		ActivityListRequest request = new ActivityListRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.ver = 1;	
		request.city = city;
		
		
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            	try {          		
            		ActivityModel.this.callback(this,url,jo,status);
            		if (jo != null) {
            			ActivityListResponse response = new ActivityListResponse();
            			response.fromJson(jo);
            			if (response.succeed == 1) {                    	
            				activities.addAll(response.activitys);  
                        	more = response.paged.more;
            				OnMessageResponse(url, jo, status);
                        } else {
                        	ActivityModel.this.callback(url, response.error_code, response.error_desc);
                        }
            		}           
	        		
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        };    		
        PAGING paging = new PAGING();
        paging.per_page = NUMPERPAGE;
        // The next page is one past the pages already covered, with a partial page rounded up: 20
        // items held gives ceil(2.0)+1 = 3, and 25 held gives ceil(2.5)+1 = 4.
        paging.page = (int)Math.ceil(1.0*activities.size()/NUMPERPAGE) + 1;
        request.paging = paging;   
        
        if (!isSendingMessage(ActivityListApi.apiURI)) { 
        	
	        Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(ActivityListApi.apiURI).type(JSONObject.class).params(params);
	        ajax(callback);
        }		
	}
}
