/*
 * Sends after-sales requests for an order: it submits a request with content, type and photos,
 * loads the available after-sales types, and loads the order's after-sales records a page at a
 * time. Each method builds a fresh API object, stores it in a field, fills in sid and uid from
 * SESSION plus ver 1, and posts the request serialised under the "json" key. The response handler
 * reads that field when the reply arrives and parses the reply into its response. On succeed == 1
 * it updates the model's lists and then calls the caller's HttpApiResponse; otherwise the error
 * code and description go to the base callback.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.AFTER_SALES;
import com.braneza.gaibianjia.protocol.AFTER_SALES_TYPE;
import com.braneza.gaibianjia.protocol.After_salesApi;
import com.braneza.gaibianjia.protocol.After_salesListApi;
import com.braneza.gaibianjia.protocol.After_salesTypesApi;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSaleModel extends BaseModel {

	/**
	 * Each of these three fields is replaced on every call to its method, and the handlers read
	 * the field, so a handler sees whichever API object the latest call stored.
	 */
	private After_salesApi api;
	private After_salesTypesApi typesApi;
	private After_salesListApi after_salesListApi;
	private static final int PER_PAGE = 10;
	
	public ArrayList<AFTER_SALES_TYPE> typeList;
	public ArrayList<AFTER_SALES> repairList;
	/**
	 * Set from paged.total of the latest successful list load, whether first page or later.
	 */
	public int total;
	
	public AfterSaleModel(Context context) {
		super(context);
		typeList = new ArrayList<AFTER_SALES_TYPE>();
		repairList = new ArrayList<AFTER_SALES>();
	}
	
	/**
	 * photos is passed as a string inside the JSON body; no files are attached here. The caller's
	 * HttpApiResponse is invoked only on succeed == 1.
	 */
	public void afterSale(HttpApiResponse businessResponse , String order_id,String content,String type_id,String photos) {
		 api = new After_salesApi();
		 api.request.ver = 1;
		 api.request.sid = SESSION.getInstance().sid;
		 api.request.uid = SESSION.getInstance().uid;
		 api.httpApiResponse = businessResponse;
		 api.request.order_id = order_id;
		 api.request.content = content;
		 api.request.type_id = type_id;
		 api.request.photos = photos;

		 
		 BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			 @Override
			 public void callback(String url, JSONObject jo, AjaxStatus status) {
					try {
						AfterSaleModel.this.callback(this,url,jo,status);
						if (jo != null) {
							// Parsing goes into the api object's own response; a JSONException
							// from fromJson is caught below, so neither the caller nor the base
							// error callback hears of it.
							api.response.fromJson(jo);
							if(api.response.succeed == 1){						
								api.httpApiResponse.OnHttpResponse(api);
							}else {
								AfterSaleModel.this.callback(url, api.response.error_code, api.response.error_desc);
							}	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			 
		 };
		 
	        Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", api.request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(After_salesApi.apiURI).type(JSONObject.class).params(params);
	        // Sent with ajaxProgress and without an isSendingMessage check, so each call posts a
	        // request.
	        ajaxProgress(callback);	
		 
	}
	
	public void getAfterSaleTyp(HttpApiResponse businessResponse) {
		 typesApi = new After_salesTypesApi();
		 typesApi.request.ver = 1;
		 typesApi.request.sid = SESSION.getInstance().sid;
		 typesApi.request.uid = SESSION.getInstance().uid;
		 typesApi.httpApiResponse = businessResponse;
		 
		 BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			 @Override
			 public void callback(String url, JSONObject jo, AjaxStatus status) {
					try {
						AfterSaleModel.this.callback(this,url,jo,status);
						if (jo != null) {
							typesApi.response.fromJson(jo);
							if(typesApi.response.succeed == 1){
								// typeList is appended to and never cleared in this class, so each
								// successful call adds the returned types after those already
								// held.
								typeList.addAll(typesApi.response.types);
								typesApi.httpApiResponse.OnHttpResponse(typesApi);
							}else {
								AfterSaleModel.this.callback(url, typesApi.response.error_code, typesApi.response.error_desc);
							}		
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			 
		 };
		 
	        Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", typesApi.request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(After_salesTypesApi.apiURI).type(JSONObject.class).params(params);
	        ajax(callback);	
		 
	}
	
	//获取第一页表单 刷新
	public void getRepairListPro(HttpApiResponse businessResponse,String order_id) {
		after_salesListApi = new After_salesListApi();
		after_salesListApi.request.ver = 1;
		after_salesListApi.request.sid = SESSION.getInstance().sid;
		after_salesListApi.request.uid = SESSION.getInstance().uid;
		after_salesListApi.request.order_id = order_id;
		// Asking for page 1 with PER_PAGE records pairs with the clear below, so after success
		// repairList holds just the first page.
		PAGING pading = new PAGING();
		pading.page = 1;
		pading.per_page = PER_PAGE;
		after_salesListApi.request.paging = pading;
		after_salesListApi.httpApiResponse = businessResponse;
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				try {
					AfterSaleModel.this.callback(this,url,jo,status);
					if (jo != null) {
						after_salesListApi.response.fromJson(jo);
						if (after_salesListApi.response.succeed == 1) {
							repairList.clear();
							repairList.addAll(after_salesListApi.response.after_sales);
							total = after_salesListApi.response.paged.total;
							after_salesListApi.httpApiResponse.OnHttpResponse(after_salesListApi);
						} else {
							AfterSaleModel.this.callback(url, after_salesListApi.response.error_code, after_salesListApi.response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		
		//发起网络请求
		Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", after_salesListApi.request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(After_salesListApi.apiURI).type(JSONObject.class).params(params);
	        // Both list methods use plain ajax, unlike afterSale's ajaxProgress, and neither
	        // checks isSendingMessage.
	        ajax(callback);	
	}
	
	//获取第n页表单
	public void getRepairListNext(HttpApiResponse businessResponse,String order_id) {
		after_salesListApi = new After_salesListApi();
		after_salesListApi.request.ver = 1;
		after_salesListApi.request.sid = SESSION.getInstance().sid;
		after_salesListApi.request.uid = SESSION.getInstance().uid;
		after_salesListApi.request.order_id = order_id;
		PAGING pading = new PAGING();
		// The divisor matches PER_PAGE, and integer division gives one past the full pages held:
		// 20 records gives 20/10+1 = 3, and 25 gives 25/10+1 = 3.
		pading.page = repairList.size() / 10 + 1;
		pading.per_page = PER_PAGE;
		after_salesListApi.request.paging = pading;
		after_salesListApi.httpApiResponse = businessResponse;
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				try {
					AfterSaleModel.this.callback(this,url,jo,status);
					if (jo != null) {
						after_salesListApi.response.fromJson(jo);
						if (after_salesListApi.response.succeed == 1) {
							// There is no clear here, so the page is appended after the records
							// from earlier pages.
							repairList.addAll(after_salesListApi.response.after_sales);
							total = after_salesListApi.response.paged.total;
							after_salesListApi.httpApiResponse.OnHttpResponse(after_salesListApi);
						} else {
							AfterSaleModel.this.callback(url, after_salesListApi.response.error_code, after_salesListApi.response.error_desc);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		
		//发起网络请求
		Map<String, Object> params = new HashMap<String, Object>();
	        try {
				params.put("json", after_salesListApi.request.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        callback.url(After_salesListApi.apiURI).type(JSONObject.class).params(params);
	        ajax(callback);	
	}
}
