/*
 * Converts the activity-list request between JSON and fields: version, city, uid, sid and a nested
 * PAGING. The paging object goes through PAGING's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListRequest extends DataBaseModel{
	
	public int ver;
	public String city;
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
		city	= jsonObject.optString("city");
		uid	= jsonObject.optString("uid");
		sid	= jsonObject.optString("sid");
		// paging is always replaced by a new PAGING, which receives null from optJSONObject when
		// "paging" is absent.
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
		localItemObject.put("city", city);
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		// A request built in code carries no "paging" key until paging is assigned.
		if(paging != null) {
			localItemObject.put("paging", paging.toJson());
		}

		return localItemObject;
	}

}
