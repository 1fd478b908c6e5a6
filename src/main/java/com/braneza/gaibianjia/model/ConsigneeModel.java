/*
 * Creates or updates a consignee record (name, phone, city, address, building) for the session
 * user and keeps the server's returned record in consignee. Both methods send the request
 * serialized as one "json" parameter through ajaxProgress and handle the reply the same way. On
 * success they store the consignee and call OnMessageResponse. A non-success reply passes its
 * error code and description to the base callback, and an empty reply still reaches
 * OnMessageResponse, with a null body.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.CONSIGNEE;
import com.braneza.gaibianjia.protocol.ConsigneeCreateApi;
import com.braneza.gaibianjia.protocol.ConsigneeCreateRequest;
import com.braneza.gaibianjia.protocol.ConsigneeCreateResponse;
import com.braneza.gaibianjia.protocol.ConsigneeUpdateApi;
import com.braneza.gaibianjia.protocol.ConsigneeUpdateRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeModel extends BaseModel {
	
	/**
	 * Holds the record from the last successful create or update; it is null until then and keeps
	 * its old value after a failure.
	 */
	public CONSIGNEE consignee;
	
	public ConsigneeModel(Context context) {
		super(context);
		
	}

	public void addConsigenee(String name, String phone, String city, String address, String building)
	{
		// request
		ConsigneeCreateRequest request = new ConsigneeCreateRequest();
		
		request.name = name;
		request.phone = phone;
		request.city = city;
		request.address = address;
		request.building = building;
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback runs first for every reply, before the body is inspected.
					ConsigneeModel.this.callback(this, url, jo, status);
					
					if (jo != null) {
						ConsigneeCreateResponse response = new ConsigneeCreateResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Stored before OnMessageResponse so listeners can read the new record
							// when notified.
							consignee = response.consignee;
							OnMessageResponse(url, jo, status);
						}
						else
						{
							// A non-success reply leaves consignee unchanged and does not call
							// OnMessageResponse.
							ConsigneeModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
					else
					{
						// A null body still notifies listeners, so their handlers must cope with a
						// null jo.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			// If serialization fails the request still goes out with an empty params map.
			e.printStackTrace();
		}
		cb.url(ConsigneeCreateApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}
	

	
	/**
	 * Same flow as addConsigenee, except that request.id carries consignee_id to pick the record
	 * to change.
	 */
	public void updateConsigenee(String consignee_id, String name, String phone, String city, String address, String building)
	{
		// request
		ConsigneeUpdateRequest request = new ConsigneeUpdateRequest();
		
		// common
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		
		request.name = name;
		request.phone = phone;
		request.city = city;
		request.address = address;
		request.id = consignee_id;
		request.building = building;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					ConsigneeModel.this.callback(this, url, jo, status);
					
					if (jo != null) {
						// The update reply is parsed with the create-response type, and its
						// consignee replaces the field just as a create would.
						ConsigneeCreateResponse response = new ConsigneeCreateResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							consignee = response.consignee;
							OnMessageResponse(url, jo, status);
						}
						else
						{
							ConsigneeModel.this.callback(url, response.error_code, response.error_desc);
						}
					}
					else
					{
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(ConsigneeUpdateApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}
}
