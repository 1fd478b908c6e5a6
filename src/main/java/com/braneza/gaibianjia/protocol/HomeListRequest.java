/*
 * Carries version, city, user id and session id for the home-page request, mapping each field to
 * and from a JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页内容
 */
public class HomeListRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String city; //城市
	public String uid; //用户id
	public String sid; //登陆会话id
	
	
	/**
	 * Null input leaves fields untouched; otherwise every field is overwritten, with 0 or an empty
	 * string for absent keys.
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
		city =  jsonObject.optString("city");
		uid =  jsonObject.optString("uid");
		sid =  jsonObject.optString("sid");
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("ver", ver);
		
		
		// A null city is dropped from the output by put instead of being sent.
		localItemObject.put("city", city);
		
		
		localItemObject.put("uid", uid);
		
		
		localItemObject.put("sid", sid);
		
		
		
		
		return localItemObject;
	}

}
