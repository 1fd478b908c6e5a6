/*
 * Loads the fee breakdown for one order. getAmountInfo fills an OrderAmountInfoApi with the
 * SESSION sid and uid, ver 1 and the order id, then posts it as "json" with ajaxProgress. On
 * succeed == 1 it points amountList at the parsed amounts before calling the caller's
 * HttpApiResponse; failures go to the base error callback.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.AMOUNT_INFO;
import com.braneza.gaibianjia.protocol.OrderAmountInfoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountModel extends BaseModel{
	
	public ArrayList<AMOUNT_INFO> amountList ;
	/**
	 * Replaced on each call and read by the handler when the reply arrives.
	 */
	private OrderAmountInfoApi	amountApi;
	
	public AmountModel(Context context) {
		super(context);
		amountList = new ArrayList<AMOUNT_INFO>();
	}
	
	//订单费用接口
	public void	getAmountInfo(HttpApiResponse businessResponse,String order_id){
		
		amountApi	= new OrderAmountInfoApi();
		amountApi.request.ver = 1;
		amountApi.request.sid = SESSION.getInstance().sid;
		amountApi.request.uid = SESSION.getInstance().uid;
		amountApi.request.order_id = order_id;
		amountApi.httpApiResponse = businessResponse;
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					AmountModel.this.callback(this,url,jo,status);
					if (jo != null) {
						amountApi.response.fromJson(jo);                      
						if (amountApi.response.succeed == 1) {  
							// The clear empties the list object held before this response, and the
							// next line then replaces the field with the response's own list, so
							// code still holding the old reference sees it empty rather than
							// refilled.
							amountList.clear();
							amountList = amountApi.response.amounts; 
							amountApi.httpApiResponse.OnHttpResponse(amountApi);
								      
						} else {
							AmountModel.this.callback(url, amountApi.response.error_code, amountApi.response.error_desc);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		};	
		
		Map<String, Object> params = new HashMap<String, Object>();
        try { 
			params.put("json", amountApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}    
        
        callback.url(OrderAmountInfoApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(callback);	
		
	}
}
