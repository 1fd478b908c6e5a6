/*
 * Submits a broker application. Callers set the public name, phone, introduction, front and back
 * fields, then call collect. collect copies the text fields into a BrokerCollectApi request with
 * the SESSION sid and uid, and posts it under "json" together with the two File objects as
 * front_avatar and back_avatar. A reply is passed to the caller's HttpApiResponse only when the
 * base callback(error_code, error_desc) returns false; a null reply shows an error message.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.BrokerCollectApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerModel extends BaseModel {

	public String name;
	public String phone;
	public String introduction;
	/**
	 * Sent as request parameters by collect, not as part of the JSON body.
	 */
	public File front;
	public File back;
	public String price;
	public String area;
	
	BrokerCollectApi brokerCollectApi = new BrokerCollectApi();
	
	public BrokerModel(Context context) {
		super(context);
	}
	public void collect(final HttpApiResponse resp) {
		
		brokerCollectApi = new BrokerCollectApi();
		brokerCollectApi.request.ver = 1;
		brokerCollectApi.request.uid = SESSION.getInstance().uid;
		brokerCollectApi.request.sid = SESSION.getInstance().sid;
		brokerCollectApi.request.name = this.name;
		brokerCollectApi.request.phone = this.phone;
		brokerCollectApi.request.introduction = this.introduction;
		brokerCollectApi.httpApiResponse = resp;
		
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            	try {          		
            		if (null != jo) {
            			brokerCollectApi.response.fromJson(jo);
            			if (!BrokerModel.this.callback(brokerCollectApi.response.error_code, brokerCollectApi.response.error_desc)) {
            				brokerCollectApi.httpApiResponse.OnHttpResponse(brokerCollectApi);                           
            			}
            		} else {
            			showError("网络错误!");
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        };        
        Map<String, Object> params = new HashMap<String, Object>();
        try {
			params.put("json", brokerCollectApi.request.toJson().toString());
			// These puts sit inside the same try as toJson, so a JSONException skips both files as
			// well as the json entry.
			params.put("front_avatar", front);
			params.put("back_avatar", back);
		} catch (JSONException e) {
			e.printStackTrace();
		}        
        callback.url(BrokerCollectApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(callback);
	}

}
