/*
 * Holds one invitation entry (record id, order id, record status, invited user's name, order
 * status and amount), copied to and from JSON keys of the same names; InvitationListResponse
 * parses its "data" array into these.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请记录
 */
public class INVITATION_RECORD extends DataBaseModel {
	
	public String id; //邀请记录id
	public String order_id; //订单ID
	public int record_status; //状态
	public String username; //被邀请人用户名
	public int order_status;//订单状态
	public String amount;//金额
	
	
		
	/**
	 * Null input returns at once; when their keys are missing, the two status fields default to 0
	 * and the strings to empty.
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
		order_id =  jsonObject.optString("order_id");
		record_status =  jsonObject.optInt("record_status");
		username =  jsonObject.optString("username");
		order_status =  jsonObject.optInt("order_status");
		// amount is read as a string, so a numeric value such as 12.5 in the reply is kept as the
		// text "12.5".
		amount =  jsonObject.optString("amount");
		
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
        
		//json数组
		JSONArray jsonArray = new JSONArray();
		//对应元素
		localItemObject.put("id", id);
		
		
		localItemObject.put("order_id", order_id);
		
		
		localItemObject.put("record_status", record_status);
		
		
		localItemObject.put("username", username);
		localItemObject.put("order_status", order_status);
		localItemObject.put("amount", amount);
		
		
		
		
		return localItemObject;
	}

}
