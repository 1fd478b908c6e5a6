/*
 * Converts the after-sales types request between JSON and fields; it carries only the version, uid
 * and sid.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesTypesRequest extends DataBaseModel{
	
	public int ver;
	public String uid;
	public String sid;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// A null input returns at once, leaving these fields unchanged.
		ver	= jsonObject.optInt("ver");
		uid	= jsonObject.optString("uid");
		sid	= jsonObject.optString("sid");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("ver", ver);
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);

		return localItemObject;
	}

}
