/*
 * Maps the valid-mobile reply (status flag, error code and description) between JSON and public
 * fields.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserValidMobileResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;

	/**
	 * Null input leaves all three fields untouched. Otherwise a missing key yields 0 or an empty
	 * string, so the fields are never null after a parse.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			succeed = jsonObject.optInt("succeed");;
			error_code = jsonObject.optInt("error_code");;
			error_desc = jsonObject.optString("error_desc");
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
 		return localItemObject;
    }
}
