/*
 * Converts the activity-list reply between JSON and fields. Each element of "activitys" becomes an
 * ACTIVITY through ACTIVITY.fromJson, "paged" becomes a PAGED, and succeed, error_code and
 * error_desc are read as plain values. toJson rebuilds the same shape from the list and fields.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListResponse extends DataBaseModel{
	
	/**
	 * Filled only by appending, so the list keeps items from any earlier fromJson call on the same
	 * object.
	 */
	public ArrayList<ACTIVITY> activitys = new ArrayList<ACTIVITY>();
	public PAGED paged;
	public int succeed;
	public int error_code;
	public String error_desc;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		JSONArray activitysItemArray = jsonObject.optJSONArray("activitys");
		if(activitysItemArray != null)
		{
			// A non-object element makes getJSONObject throw, which stops the parse after the
			// items already added and before paged and the status fields are set.
			for(int i = 0 ; i < activitysItemArray.length() ; i++)
			{
				JSONObject activitysItemObject = activitysItemArray.getJSONObject(i);
				ACTIVITY activitysItem = new ACTIVITY();
				activitysItem.fromJson(activitysItemObject);
				activitys.add(activitysItem);
			}
		}
		PAGED pagedItem = new PAGED();
		pagedItem.fromJson(jsonObject.optJSONObject("paged"));
		paged = pagedItem;
		// optInt gives 0 when succeed or error_code is absent, the same as an explicit 0.
		succeed	= jsonObject.optInt("succeed");
		error_code	= jsonObject.optInt("error_code");
		error_desc	= jsonObject.optString("error_desc");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		itemJSONArray = new JSONArray();
		for(int i = 0 ; i < activitys.size() ; i++)
		{
			ACTIVITY activitysItem = activitys.get(i);
			JSONObject itemObject = activitysItem.toJson();
			itemJSONArray.put(itemObject);
		}
		// "activitys" is always present in the output, as [] for an empty list.
		localItemObject.put("activitys", itemJSONArray);
		if(paged != null) {
			localItemObject.put("paged", paged.toJson());
		}
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);

		return localItemObject;
	}

}
