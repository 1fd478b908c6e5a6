/*
 * Query paired with PlanListApi: session fields, a nested PAGING block and the filters building,
 * house_layout, style, sort, city, lat and lng. fromJson reads each from a key of the same name
 * and toJson writes them back, handing the paging block to PAGING's own conversion.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanListRequest extends DataBaseModel{

	public int ver;
	public String uid;
	public String sid;
	public PAGING paging;
	public String building;
	public String house_layout;
	public String style;
	public int sort;
	public String city;
	/**
	 * lat and lng are kept as strings, so they pass through fromJson and toJson unchanged, with no
	 * numeric parsing.
	 */
	public String lat;
	public String lng;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			ver = jsonObject.optInt("ver");
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			// A fresh PAGING replaces any earlier one. It is assigned even when "paging" is
			// missing, in which case optJSONObject passes null into its fromJson.
			PAGING paging = new PAGING();
			paging.fromJson(jsonObject.optJSONObject("paging"));
			this.paging = paging;
			
			building = jsonObject.optString("building");
			house_layout = jsonObject.optString("house_layout");
			style = jsonObject.optString("style");
			// sort uses optInt, so a missing or non-numeric value becomes 0.
			sort = jsonObject.optInt("sort");
			city = jsonObject.optString("city");
			lat = jsonObject.optString("lat");
			lng = jsonObject.optString("lng");
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("ver", ver);

		localItemObject.put("uid", uid);

		localItemObject.put("sid", sid);

		// With paging null the key is omitted. ver and sort are always written, and each null
		// string filter is dropped by put.
		if(paging != null){
			localItemObject.put("paging", paging.toJson());	
		}

		localItemObject.put("building", building);

		localItemObject.put("house_layout", house_layout);

		localItemObject.put("style", style);

		localItemObject.put("sort", sort);

		localItemObject.put("city", city);

		localItemObject.put("lat", lat);

		localItemObject.put("lng", lng);

		return localItemObject;
	}
}
