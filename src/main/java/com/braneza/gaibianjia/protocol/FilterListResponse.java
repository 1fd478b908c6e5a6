/*
 * Parses the filter-list reply into status fields plus two arrays: "layouts" becomes HOUSE_LAYOUT
 * objects and "styles" becomes DECORATION_STYLE objects, each element read through the item's own
 * fromJson. toJson rebuilds the same shape and always writes both arrays, empty when the lists are
 * empty.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房型、风格列表
 */
public class FilterListResponse extends DataBaseModel {
	
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
	/**
	 * fromJson appends to these lists without clearing them, so parsing twice into one object
	 * keeps the first call's items as well.
	 */
	public ArrayList<HOUSE_LAYOUT> layouts = new ArrayList<HOUSE_LAYOUT>(); //房型
	public ArrayList<DECORATION_STYLE> styles = new ArrayList<DECORATION_STYLE>(); //装修风格
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
        {
            return;
        }
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		succeed =  jsonObject.optInt("succeed");
		error_code =  jsonObject.optInt("error_code");
		error_desc =  jsonObject.optString("error_desc");
		// An absent or non-array "layouts" key is skipped, leaving the list as it was;
		// getJSONObject throws if an element is not an object, and items added before that element
		// stay in the list.
		if (null != (jsonArray = jsonObject.optJSONArray("layouts")))
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				HOUSE_LAYOUT itemData = new HOUSE_LAYOUT();
				itemData.fromJson(childJSONObject);
				layouts.add(itemData);
			}
			
		}
		// Same pattern as layouts; for example, a "styles" array of three objects adds three
		// DECORATION_STYLE entries after any existing ones.
		if (null != (jsonArray = jsonObject.optJSONArray("styles")))
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				DECORATION_STYLE itemData = new DECORATION_STYLE();
				itemData.fromJson(childJSONObject);
				styles.add(itemData);
			}
			
		}
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("succeed", succeed);
		
		
		localItemObject.put("error_code", error_code);
		
		
		localItemObject.put("error_desc", error_desc);
		
		
		// Arrays are written even when empty, so toJson always emits "layouts" and "styles" keys,
		// while fromJson tolerates their absence.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < layouts.size(); i++)
		{
			HOUSE_LAYOUT itemData = layouts.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("layouts", itemJSONArray);
		
		
		JSONArray itemJSONArray2 = new JSONArray();
		for (int i = 0; i < styles.size(); i++)
		{
			DECORATION_STYLE itemData = styles.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray2.put(itemJSONObject);
		}
		
		localItemObject.put("styles", itemJSONArray2);
		
		
		
		
		return localItemObject;
	}

}
