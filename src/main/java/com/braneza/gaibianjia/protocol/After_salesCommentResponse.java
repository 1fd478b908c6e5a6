/*
 * Converts the reply to a comment request: the status trio plus an AFTER_SALES record, parsed and
 * written through AFTER_SALES's methods.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesCommentResponse extends DataBaseModel{
	
	public int succeed;
	public int error_code;
	public String error_desc;
	public AFTER_SALES comment;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		succeed	= jsonObject.optInt("succeed");
		error_code	= jsonObject.optInt("error_code");
		error_desc	= jsonObject.optString("error_desc");
		// The record is always created, so after fromJson the comment field is never null even if
		// the reply has no "comment".
		AFTER_SALES commentItem = new AFTER_SALES();
		commentItem.fromJson(jsonObject.optJSONObject("comment"));
		comment = commentItem;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		// Because fromJson always sets comment, a parsed reply always serializes with a "comment"
		// object.
		if(comment != null) {
			localItemObject.put("comment", comment.toJson());
		}

		return localItemObject;
	}

}
