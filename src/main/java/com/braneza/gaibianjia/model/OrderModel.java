/*
 * Fetches, pages, creates, looks up and cancels orders on the server, and keeps the results in the
 * public orders, order and more fields for callers to read once notified. Each method builds a
 * request with the SESSION singleton's sid and uid and version 1, and serialises it into a single
 * "json" parameter. It sends the request only when isSendingMessage reports no call pending for
 * that API's URI, so a repeat call while one is in flight is dropped without notice. An anonymous
 * BeeCallback parses each reply. On succeed == 1 it updates state and calls OnMessageResponse;
 * otherwise it passes error_code and error_desc to the three-argument callback. getOrderListMore
 * expects getOrderList to have filled orders first, because it derives the next page number from
 * that list's size.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderCancelApi;
import com.braneza.gaibianjia.protocol.OrderCancelRequest;
import com.braneza.gaibianjia.protocol.OrderCancelResponse;
import com.braneza.gaibianjia.protocol.OrderCreateApi;
import com.braneza.gaibianjia.protocol.OrderCreateRequest;
import com.braneza.gaibianjia.protocol.OrderCreateResponse;
import com.braneza.gaibianjia.protocol.OrderInfoApi;
import com.braneza.gaibianjia.protocol.OrderInfoRequest;
import com.braneza.gaibianjia.protocol.OrderInfoResponse;
import com.braneza.gaibianjia.protocol.OrderListApi;
import com.braneza.gaibianjia.protocol.OrderListRequest;
import com.braneza.gaibianjia.protocol.OrderListResponse;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel extends BaseModel
{
	/**
	 * Page size sent with every list request, and the divisor used when working out the next page
	 * number.
	 */
	public static final int NUMPERPAGE = 10;
	/**
	 * Orders held so far: getOrderList replaces the contents and getOrderListMore appends to them;
	 * the next-page calculation reads its size.
	 */
	public ArrayList<ORDER> orders = new ArrayList<ORDER>();
	/**
	 * Order from the most recent successful create or orderInfo reply; whichever of the two
	 * arrives last overwrites the other.
	 */
	public ORDER order;
	
	/**
	 * Copied from response.paged.more on each successful list load, so callers can decide whether
	 * to ask for another page.
	 */
	public int more;
	
	public OrderModel(Context context)
	{
		super(context);
	}
	
	/**
	 * Loads the first page of orders with the given status and replaces any orders already held
	 * when the reply succeeds.
	 */
	public void getOrderList(int status)
	{
		OrderListRequest request = new OrderListRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.ver = 1;
		request.status = status;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
	    {		
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					// Passes the raw result to the base model before any parsing, for every reply
					// including a null body.
					OrderModel.this.callback(this, url, jo, status);
					
					if (jo != null)
					{	
						OrderListResponse response = new OrderListResponse();
						response.fromJson(jo);
						
						if(response.succeed == 1)
						{
						    // Clearing before addAll makes a refresh start over, which keeps
						    // orders.size() equal to the count of pages fetched so far, as
						    // getOrderListMore's page number requires.
						    orders.clear();
						    orders.addAll(response.orders);
						    
						    more = response.paged.more;
						    
						    OnMessageResponse(url, jo, status);
						}
						else
						{				
						    OrderModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
					else
					{
						// A null body still reaches OnMessageResponse here, so listeners learn
						// that the first-page request ended even when no data came back.
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e) 
				{					
					e.printStackTrace();
				} 
			}
	    };
		
		PAGING paging = new PAGING();
		paging.per_page = NUMPERPAGE;
		// Always page 1; later pages come from getOrderListMore.
		paging.page = 1;
		request.paging = paging;
		
	    // If a list request is already pending, nothing is sent and the callback built above is
	    // discarded.
	    if (!isSendingMessage(OrderListApi.apiURI))
	    {
	    	Map<String, Object>countParams = new HashMap<String,Object>();

		    try
			{
				// If toJson throws, the stack trace is printed and the request goes out without
				// the json parameter.
				countParams.put("json", request.toJson().toString());
			}
		    catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		    cb.url(OrderListApi.apiURI).type(JSONObject.class).params(countParams);
		    ajaxProgress(cb);
	    }
	}

	/**
	 * Requests the next page for the given status and appends its orders to the list already held.
	 */
	public void getOrderListMore(int status)
	{
		OrderListRequest request = new OrderListRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.ver = 1;
		request.status = status;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
	    {		
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					OrderModel.this.callback(this, url, jo, status);
					
					if (jo != null)
					{	
						OrderListResponse response = new OrderListResponse();
						response.fromJson(jo);
						
						if(response.succeed == 1)
						{
						    // No clear here, so the new page extends the list instead of replacing
						    // it.
						    orders.addAll(response.orders);

						    more = response.paged.more;
						    
						    OnMessageResponse(url, jo, status);
						}
						else
						{				
						    OrderModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				}
				catch (JSONException e) 
				{					
					e.printStackTrace();
				} 
			}
	    };
	    
	    PAGING paging = new PAGING();
		paging.per_page = NUMPERPAGE;
		// Next page = pages already held, rounded up, plus one. 20 orders give ceil(2.0)+1 = 3, 23
		// give ceil(2.3)+1 = 4, and an empty list gives 0+1 = 1.
		paging.page = (int)Math.ceil(1.0*orders.size() / NUMPERPAGE) + 1;
		request.paging = paging;
		
	    if (!isSendingMessage(OrderListApi.apiURI))
	    {
	    	Map<String, Object>countParams = new HashMap<String,Object>();

		    try
			{
				countParams.put("json", request.toJson().toString());
			}
		    catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		    cb.url(OrderListApi.apiURI).type(JSONObject.class).params(countParams);
		    // Sent with ajax, where the first-page load uses ajaxProgress.
		    ajax(cb);
	    }
	}
	
	/**
	 * On success the created order replaces the order field, which orderInfo also writes.
	 * packageList holds the chosen package ids, sent as the request's items.
	 */
	public void create(String planId,ArrayList packageList,String consignee_id)
	{
		// planId, packageList and consignee_id are copied into the request as given.
		OrderCreateRequest request = new OrderCreateRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.consignee_id = consignee_id;
		request.ver = 1;
		request.plan_id = planId;
		request.items = packageList;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
	    {		
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					OrderModel.this.callback(this, url, jo, status);
					
					if (jo != null)
					{	
						OrderCreateResponse response = new OrderCreateResponse();
						response.fromJson(jo);
						
						if(response.succeed == 1)
						{
							order = response.order;
						
						    OnMessageResponse(url, jo, status);
						}
						else
						{				
						    OrderModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				}
				catch (JSONException e) 
				{					
					e.printStackTrace();
				} 
			}
	    };
		// A create issued while another create is pending is not sent.
		if(!isSendingMessage(OrderCreateApi.apiURI))
	    {
	    	Map<String,Object> createParams = new HashMap<String,Object>();
		    
		    try
			{
		    	createParams.put("json", request.toJson().toString());
			}
		    catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			cb.url(OrderCreateApi.apiURI).type(JSONObject.class).params(createParams);
			ajaxProgress(cb);
	    }
	}
	
	/**
	 * Fetches a single order by id into order; isLoading chooses ajaxProgress when true and ajax
	 * when false.
	 */
	public void orderInfo(String order_id,boolean isLoading)
	{
		OrderInfoRequest request = new OrderInfoRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.id = order_id;
		request.ver = 1;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
	    {		
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					OrderModel.this.callback(this, url, jo, status);
					
					if (jo != null)
					{	
						OrderInfoResponse response = new OrderInfoResponse();
						response.fromJson(jo);
						
						if(response.succeed == 1)
						{
							// Same field that create writes, so a later info reply replaces a
							// just-created order.
							order = response.order;
						
						    OnMessageResponse(url, jo, status);
						}
						else
						{				
						    OrderModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				}
				catch (JSONException e) 
				{					
					e.printStackTrace();
				} 
			}
	    };
		if(!isSendingMessage(OrderInfoApi.apiURI))
	    {
	    	Map<String,Object> createParams = new HashMap<String,Object>();
		    
		    try
			{
		    	createParams.put("json", request.toJson().toString());
			}
		    catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			cb.url(OrderInfoApi.apiURI).type(JSONObject.class).params(createParams);
			if(isLoading)
			{
				ajaxProgress(cb);
			}
			else
			{
				ajax(cb);
			}
	    }
	}
	
	/**
	 *	取消订单
	 * */
	public void orderCancel(String order_id)
	{
		// On success this only calls OnMessageResponse and changes no field, so orders and order
		// keep their earlier contents until they are reloaded.
		OrderCancelRequest request = new OrderCancelRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.order_id = order_id;
		request.ver = 1;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
	    {		
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					OrderModel.this.callback(this, url, jo, status);
					
					if (jo != null)
					{	
						OrderCancelResponse response = new OrderCancelResponse();
						response.fromJson(jo);
						
						if(response.succeed == 1)
						{
							OnMessageResponse(url, jo, status);
						}
						else
						{				
						    OrderModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
				}
				catch (JSONException e) 
				{					
					e.printStackTrace();
				} 
			}
	    };
		// A cancel issued while another cancel is pending is not sent.
		if(!isSendingMessage(OrderCancelApi.apiURI))
	    {
	    	Map<String,Object> createParams = new HashMap<String,Object>();
		    
		    try
			{
		    	createParams.put("json", request.toJson().toString());
			}
		    catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			cb.url(OrderCancelApi.apiURI).type(JSONObject.class).params(createParams);
			ajaxProgress(cb);
	    }
	}

}
