/*
 * Converts the after-sales submission request between JSON and fields: version, order id, uid,
 * sid, content, photos and type id.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesRequest extends DataBaseModel{
	
	public int ver;
	public String order_id;
	public String uid;
	public String sid;
	public String content;
	/**
	 * Unlike the list in AFTER_SALES, photos here is a single string, read with optString and
	 * written back unchanged.
	 */
	public String photos;
	public String type_id;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		ver	= jsonObject.optInt("ver");
		order_id	= jsonObject.optString("order_id");
		uid	= jsonObject.optString("uid");
		sid	= jsonObject.optString("sid");
		content	= jsonObject.optString("content");
		photos	= jsonObject.optString("photos");
		// Missing keys give empty strings and a missing ver gives 0.
		type_id	= jsonObject.optString("type_id");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("ver", ver);
		localItemObject.put("order_id", order_id);
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		localItemObject.put("content", content);
		localItemObject.put("photos", photos);
		localItemObject.put("type_id", type_id);

		return localItemObject;
	}

}
