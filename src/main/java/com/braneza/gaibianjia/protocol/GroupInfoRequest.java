/*
 * Carries version, user id, session id and the id of the service package being asked about, mapped
 * to and from JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务包详情
 */
public class GroupInfoRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String uid; //用户id
	public String sid; //登陆会话id
	public String id; //服务包id
	
	
	/**
	 * Null input is ignored; a missing "id" becomes an empty string rather than null, so toJson
	 * then writes "id": "".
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
		id =  jsonObject.optString("id");
		
		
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
		
		
		localItemObject.put("id", id);
		
		
		
		return localItemObject;
	}

}
