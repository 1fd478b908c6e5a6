/*
 * Converts a comment request between JSON and fields: version, uid, sid, the target id and the
 * comment text.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesCommentRequest extends DataBaseModel{
	
	public int ver;
	public String uid;
	public String sid;
	public String id;
	public String comment;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// ver becomes 0 when missing; the string fields become empty strings.
		ver	= jsonObject.optInt("ver");
		uid	= jsonObject.optString("uid");
		sid	= jsonObject.optString("sid");
		id	= jsonObject.optString("id");
		comment	= jsonObject.optString("comment");
	}
	
	public JSONObject toJson() throws JSONException
	{
		// Null string fields are omitted by put, while ver is always written.
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("ver", ver);
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		localItemObject.put("id", id);
		localItemObject.put("comment", comment);

		return localItemObject;
	}

}
