/*
 * Converts one activity between JSON and fields, including a nested PHOTO built through that
 * class's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACTIVITY extends DataBaseModel{
	
	public String id;
	public String title;
	public int status;
	public String url;
	public String started_at;
	public String end_at;
	public String address;
	public PHOTO photo;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		id	= jsonObject.optString("id");
		title	= jsonObject.optString("title");
		status	= jsonObject.optInt("status");
		url	= jsonObject.optString("url");
		started_at	= jsonObject.optString("started_at");
		end_at	= jsonObject.optString("end_at");
		address	= jsonObject.optString("address");
		// A PHOTO is always created here, even when "photo" is missing; optJSONObject then gives
		// null and PHOTO.fromJson receives null.
		PHOTO photoItem = new PHOTO();
		photoItem.fromJson(jsonObject.optJSONObject("photo"));
		photo = photoItem;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("status", status);
		localItemObject.put("url", url);
		localItemObject.put("started_at", started_at);
		localItemObject.put("end_at", end_at);
		localItemObject.put("address", address);
		// Only a photo set to null is skipped; the one built by fromJson is always written.
		if(photo != null) {
			localItemObject.put("photo", photo.toJson());
		}

		return localItemObject;
	}

}
