/*
 * Reads and writes the message-count reply, which holds the common succeed, error_code and
 * error_desc fields plus an integer count.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数量
 */
public class MessageCountResponse extends DataBaseModel {
	
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
	public int count; //消息数量
		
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
		// A reply without "count" leaves count at 0, the same as a real count of zero; a
		// non-numeric text value also gives 0.
		count =  jsonObject.optInt("count");
		
		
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
		
		
		localItemObject.put("count", count);
		
		
		
		return localItemObject;
	}

}
