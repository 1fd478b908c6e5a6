/*
 * Feedback reply fields succeed, error_code and error_desc, parsed from and written to JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackResponse extends DataBaseModel{
    public int succeed;
	public int error_code;
	public String error_desc;
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}
		
		JSONArray jsonItemArray = new JSONArray();
		
		// succeed is read as an int, so a missing key reads as 0. Null input returns without
		// touching any field.
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		error_desc = jsonObject.optString("error_desc");
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		
		// Both ints are always written, while a null error_desc is left out.
		localItemObject.put("succeed",this.succeed);
		localItemObject.put("error_code",this.error_code);
		localItemObject.put("error_desc",this.error_desc);
		return localItemObject;
	}
}
