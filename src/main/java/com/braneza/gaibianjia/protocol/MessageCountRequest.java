/*
 * Carries version, user id, session id and the last message id known to the caller, mapped to and
 * from JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数量
 */
public class MessageCountRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String uid; //用户id
	public String sid; //登陆会话id
	public String lastid; //最后一条消息ID
	
	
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
		// lastid is a string; an absent key yields an empty string, which toJson then sends as
		// "lastid": "".
		lastid =  jsonObject.optString("lastid");
		
		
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
		
		
		localItemObject.put("lastid", lastid);
		
		
		
		
		return localItemObject;
	}

}
