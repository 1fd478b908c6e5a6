/*
 * Converts the after-sales list request between JSON and fields: version, order id, uid, sid and a
 * nested PAGING handled by PAGING's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesListRequest extends DataBaseModel{
	
	public int ver;
	public String order_id;
	public String uid;
	public String sid;
	public PAGING paging;
	
	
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
		// A missing "paging" still yields a new PAGING, filled from a null input.
		PAGING pagingItem = new PAGING();
		pagingItem.fromJson(jsonObject.optJSONObject("paging"));
		paging = pagingItem;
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
		// paging is written only once it has been assigned, by code or by fromJson.
		if(paging != null) {
			localItemObject.put("paging", paging.toJson());
		}

		return localItemObject;
	}

}
