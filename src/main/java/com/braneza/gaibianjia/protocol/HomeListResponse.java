/*
 * Parses the home-page reply into three lists, each element converted by its item class's
 * fromJson: "activities" as ACTIVITY, "buildings" as BUILDING and "services" as SERVICE. The
 * status fields are read after the lists. toJson emits the three arrays first and the status
 * fields after, always including every array even when it is empty.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页内容
 */
public class HomeListResponse extends DataBaseModel {
	
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
	/**
	 * The three lists start empty, and fromJson appends to them without clearing, so reparsing
	 * into the same object accumulates items.
	 */
	public ArrayList<ACTIVITY> activities = new ArrayList<ACTIVITY>(); //活动
	public ArrayList<BUILDING> buildings = new ArrayList<BUILDING>(); //楼盘
	public ArrayList<SERVICE> services = new ArrayList<SERVICE>(); //服务
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
        {
            return;
        }
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		if (null != (jsonArray = jsonObject.optJSONArray("activities")))
		{
			// Runs only when "activities" is present as an array. An element that is not an object
			// makes getJSONObject throw, leaving earlier elements added and the status fields
			// below unread.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				ACTIVITY itemData = new ACTIVITY();
				itemData.fromJson(childJSONObject);
				activities.add(itemData);
			}
			
		}
		if (null != (jsonArray = jsonObject.optJSONArray("buildings")))
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				BUILDING itemData = new BUILDING();
				itemData.fromJson(childJSONObject);
				buildings.add(itemData);
			}
			
		}
		if (null != (jsonArray = jsonObject.optJSONArray("services")))
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				SERVICE itemData = new SERVICE();
				itemData.fromJson(childJSONObject);
				services.add(itemData);
			}
			
		}
		
		
		// Status fields are read after the lists, so a failure in any list loop leaves succeed,
		// error_code and error_desc at their previous values, which are 0 and null on a fresh
		// object.
		succeed =  jsonObject.optInt("succeed");
		error_code =  jsonObject.optInt("error_code");
		error_desc =  jsonObject.optString("error_desc");
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		
		JSONArray itemJSONArray = new JSONArray();
		// For example, two activities and no buildings or services give "activities" with two
		// objects and empty "buildings" and "services" arrays.
		for (int i = 0; i < activities.size(); i++)
		{
			ACTIVITY itemData = activities.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("activities", itemJSONArray);
		
		
		JSONArray itemJSONArray2 = new JSONArray();
		for (int i = 0; i < buildings.size(); i++)
		{
			BUILDING itemData = buildings.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray2.put(itemJSONObject);
		}
		
		localItemObject.put("buildings", itemJSONArray2);
		
		
		JSONArray itemJSONArray3 = new JSONArray();
		for (int i = 0; i < services.size(); i++)
		{
			SERVICE itemData = services.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray3.put(itemJSONObject);
		}
		
		localItemObject.put("services", itemJSONArray3);
		
		
		localItemObject.put("succeed", succeed);
		
		
		localItemObject.put("error_code", error_code);
		
		
		localItemObject.put("error_desc", error_desc);
		
		
		return localItemObject;
	}

}
