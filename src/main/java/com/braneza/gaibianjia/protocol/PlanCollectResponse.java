/*
 * Carries the succeed, error_code and error_desc status of a plan-collect reply, and maps each
 * field to and from a JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanCollectResponse extends DataBaseModel{

	public int succeed;
	public int error_code;
	public String error_desc;
	
	/**
	 * A null argument leaves every field as it was. A missing key reads as 0 for the ints and as
	 * an empty string for error_desc.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
			
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("succeed", succeed);

		localItemObject.put("error_code", error_code);

		// If error_desc is null, put removes the key, so the output then lacks "error_desc" while
		// both ints are always written.
		localItemObject.put("error_desc", error_desc);

		return localItemObject;
	}
}
