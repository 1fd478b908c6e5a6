/*
 * Holds a mobile number with an int type and a version, mapped to and from a flat JSON object.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserValidMobileRequest extends DataBaseModel
{
	public int ver;
	public String mobile;
	public int type;

	/**
	 * Null input is skipped. An absent ver or type gives 0, and an absent mobile an empty string.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			ver = jsonObject.optInt("ver");;
			mobile = jsonObject.optString("mobile");
			type = jsonObject.optInt("type");;
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("ver", ver);
		// A mobile still null because no parse ran is dropped by put instead of written.
		localItemObject.put("mobile", mobile);
		localItemObject.put("type", type);
 		return localItemObject;
    }
}
