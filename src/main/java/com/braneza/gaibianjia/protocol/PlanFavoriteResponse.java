/*
 * Reply paired with PlanFavoriteApi, holding succeed, error_code and error_desc and converting
 * them to and from JSON keys of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanFavoriteResponse extends DataBaseModel{

	public int succeed;
	public int error_code;
	public String error_desc;
	
	/**
	 * A null argument changes nothing. Absent keys give 0 for succeed and error_code and an empty
	 * string for error_desc.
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

		// A null error_desc drops the key from the output, while succeed and error_code are
		// written even when 0.
		localItemObject.put("error_desc", error_desc);

		return localItemObject;
	}
}
