/*
 * Carries version, user id, session id and a building value for the filter-list call, converting
 * them to and from a flat JSON object with matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房型、风格列表
 */
public class FilterListRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String uid; //用户id
	public String sid; //登陆会话id
	public String building; //楼盘
	
	
	/**
	 * Null input leaves every field as it was; otherwise a missing "ver" gives 0 and missing
	 * strings give an empty string, overwriting any earlier value.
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
		ver =  jsonObject.optInt("ver");
		uid =  jsonObject.optString("uid");
		sid =  jsonObject.optString("sid");
		building =  jsonObject.optString("building");
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("ver", ver);
		
		
		localItemObject.put("uid", uid);
		
		localItemObject.put("sid", sid);
		
		
		// A null building is omitted from the output rather than written as a JSON null.
		localItemObject.put("building", building);
		
		
		
		return localItemObject;
	}

}
