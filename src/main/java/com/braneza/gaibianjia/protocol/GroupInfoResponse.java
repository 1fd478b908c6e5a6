/*
 * Reads the service-package detail reply, which holds the status fields plus a nested "group"
 * object parsed by DECORATION_SERVICE_GROUP, and writes the same shape back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务包详情
 */
public class GroupInfoResponse extends DataBaseModel {
	
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
	public DECORATION_SERVICE_GROUP group; //服务包
		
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
		// A new group is built and assigned even when "group" is absent, in which case
		// optJSONObject hands null to its fromJson; after this call the field is non-null.
		DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();
		group.fromJson( jsonObject.optJSONObject("group"));
		this.group = group;
		
		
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
		
		
		// Only a group that was never set, or was set to null, is left out of the output.
		if (group != null)
		{
			localItemObject.put("group", group.toJson());
		}
		
		
		return localItemObject;
	}

}
