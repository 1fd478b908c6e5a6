/*
 * Carries the version number, user id and session id of a request, converting them to and from a
 * flat JSON object whose keys match the field names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传凭证
 */
public class FileUploadRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String uid; //用户id
	public String sid; //登陆会话id
		
	/**
	 * Null input returns without touching any field; otherwise a missing "ver" becomes 0 and a
	 * missing "uid" or "sid" becomes an empty string.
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
		
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("ver", ver);
		
		
		// A null uid or sid makes put drop that key instead of writing a JSON null.
		localItemObject.put("uid", uid);
		
		localItemObject.put("sid", sid);
		
		
		
		return localItemObject;
	}

}
