/*
 * Converts the submission reply's three status fields, succeed, error_code and error_desc, to and
 * from JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesResponse extends DataBaseModel{
	
	public int succeed;
	public int error_code;
	public String error_desc;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// Absent ints read as 0 and an absent error_desc as an empty string.
		succeed	= jsonObject.optInt("succeed");
		error_code	= jsonObject.optInt("error_code");
		error_desc	= jsonObject.optString("error_desc");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		// error_desc is omitted when null; both ints are always written.
		localItemObject.put("error_desc", error_desc);

		return localItemObject;
	}

}
