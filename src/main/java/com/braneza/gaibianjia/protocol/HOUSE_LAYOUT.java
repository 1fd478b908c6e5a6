/*
 * Represents one room layout as an id and a name, read from and written to a JSON object with keys
 * "id" and "name"; FilterListResponse builds its layouts list from these.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HOUSE_LAYOUT extends DataBaseModel {
	
	public String id; //房型id
	public String name; //房型
		
	/**
	 * Null input returns early; missing keys give empty strings.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
        {
            return;
        }
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		id =  jsonObject.optString("id");
		name =  jsonObject.optString("name");
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("id", id);
		
		
		localItemObject.put("name", name);
		
		
		
		return localItemObject;
	}

}
