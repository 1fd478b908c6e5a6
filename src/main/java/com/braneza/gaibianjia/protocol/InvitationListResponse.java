/*
 * Parses the invitation list reply into status fields, a nested PAGED object, a total amount
 * string and a "data" array of INVITATION_RECORD items. toJson writes the same keys back, skipping
 * paged only when it is null and always writing "data", which is empty if there are no records.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请列表
 */
public class InvitationListResponse extends DataBaseModel {
	
	public int succeed; //是否成功标志
	public int error_code; //错误码
	public String error_desc; //提示信息
	public PAGED paged; //分页
	public String amount; //金额
	public ArrayList<INVITATION_RECORD> data = new ArrayList<INVITATION_RECORD>(); //邀请记录
		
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
		// paged is replaced by a new object on every parse, even when the reply has no "paged"
		// key.
		PAGED paged = new PAGED();
		paged.fromJson( jsonObject.optJSONObject("paged"));
		this.paged = paged;
		
		
		amount =  jsonObject.optString("amount");
		
		
		// Records are appended to data without clearing it; getJSONObject throws on a non-object
		// element, and records already added are kept.
		if (null != (jsonArray = jsonObject.optJSONArray("data")))
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject childJSONObject = jsonArray.getJSONObject(i);
				INVITATION_RECORD itemData = new INVITATION_RECORD();
				itemData.fromJson(childJSONObject);
				data.add(itemData);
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
		
		
		if (paged != null)
		{
			localItemObject.put("paged", paged.toJson());
		}
		
		// A null amount is left out of the output by put.
		localItemObject.put("amount", amount);
		
		
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < data.size(); i++)
		{
			INVITATION_RECORD itemData = data.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("data", itemJSONArray);
		
		
		
		return localItemObject;
	}

}
