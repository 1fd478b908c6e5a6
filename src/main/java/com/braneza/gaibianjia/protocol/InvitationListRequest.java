/*
 * Carries version, user id, session id and a PAGING object for the invitation list call, mapped to
 * and from JSON with paging nested under "paging".
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请列表
 */
public class InvitationListRequest extends DataBaseModel {
	
	public int ver; //版本号
	public String uid; //用户id
	public String sid; //登陆会话id
	public PAGING paging; //分页
	
	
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
		// A PAGING is always created and assigned, with null passed to its fromJson when "paging"
		// is missing or not an object.
		PAGING paging = new PAGING();
		paging.fromJson( jsonObject.optJSONObject("paging"));
		this.paging = paging;
		
		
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
		
		
		// A request whose paging was never set sends no "paging" key at all.
		if (paging != null)
		{
			localItemObject.put("paging", paging.toJson());
		}
		
		
		return localItemObject;
	}

}
