/*
 * Converts one after-sales record between JSON and fields. The photos list and the nested type are
 * filled through PHOTO.fromJson and AFTER_SALES_TYPE.fromJson, and written back through their
 * toJson. The other values are plain strings, apart from the int status.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFTER_SALES extends DataBaseModel{
	
	public String id;
	public String sn;
	public String order_id;
	public String content;
	/**
	 * Starts empty, and fromJson only appends to it, so calling fromJson twice on one object holds
	 * the photos of both inputs.
	 */
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public String handle_user;
	public String handle_mobile;
	public String handle_result;
	public String expected_time;
	public String accepted_time;
	public String complish_time;
	public AFTER_SALES_TYPE type;
	public int status;
	public String comment;
	public String comment_at;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		id	= jsonObject.optString("id");
		sn	= jsonObject.optString("sn");
		order_id	= jsonObject.optString("order_id");
		content	= jsonObject.optString("content");
		JSONArray photosItemArray = jsonObject.optJSONArray("photos");
		if(photosItemArray != null)
		{
			// getJSONObject throws JSONException if an element is not an object, so the photos
			// added before that element stay in the list and the remaining fields are not read.
			for(int i = 0 ; i < photosItemArray.length() ; i++)
			{
				JSONObject photosItemObject = photosItemArray.getJSONObject(i);
				PHOTO photosItem = new PHOTO();
				photosItem.fromJson(photosItemObject);
				photos.add(photosItem);
			}
		}
		handle_user	= jsonObject.optString("handle_user");
		handle_mobile	= jsonObject.optString("handle_mobile");
		handle_result	= jsonObject.optString("handle_result");
		expected_time	= jsonObject.optString("expected_time");
		accepted_time	= jsonObject.optString("accepted_time");
		complish_time	= jsonObject.optString("complish_time");
		// type is always replaced by a new object; if "type" is absent the object stays empty, and
		// toJson then writes "type":{} because its null id and name are omitted.
		AFTER_SALES_TYPE typeItem = new AFTER_SALES_TYPE();
		typeItem.fromJson(jsonObject.optJSONObject("type"));
		type = typeItem;
		status	= jsonObject.optInt("status");
		comment	= jsonObject.optString("comment");
		comment_at	= jsonObject.optString("comment_at");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("id", id);
		localItemObject.put("sn", sn);
		localItemObject.put("order_id", order_id);
		localItemObject.put("content", content);
		itemJSONArray = new JSONArray();
		for(int i = 0 ; i < photos.size() ; i++)
		{
			PHOTO photosItem = photos.get(i);
			JSONObject itemObject = photosItem.toJson();
			itemJSONArray.put(itemObject);
		}
		// "photos" is always written, as [] when the list is empty.
		localItemObject.put("photos", itemJSONArray);
		localItemObject.put("handle_user", handle_user);
		localItemObject.put("handle_mobile", handle_mobile);
		localItemObject.put("handle_result", handle_result);
		localItemObject.put("expected_time", expected_time);
		localItemObject.put("accepted_time", accepted_time);
		localItemObject.put("complish_time", complish_time);
		if(type != null) {
			localItemObject.put("type", type.toJson());
		}
		localItemObject.put("status", status);
		localItemObject.put("comment", comment);
		localItemObject.put("comment_at", comment_at);

		return localItemObject;
	}

}
