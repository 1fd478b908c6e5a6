/*
 * Converts one account record between an org.json object and public fields: fromJson reads each
 * key into the field of the same name, and toJson writes the fields back under those keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACCOUNT extends DataBaseModel{
	
	public int vendor;
	public String auth_key;
	public String auth_token;
	public String user_id;
	public String expires;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// optInt gives 0 when vendor is missing or not numeric, and optString gives an empty
		// string for a missing key, so after a non-null input no string field stays null.
		vendor	= jsonObject.optInt("vendor");
		auth_key	= jsonObject.optString("auth_key");
		auth_token	= jsonObject.optString("auth_token");
		user_id	= jsonObject.optString("user_id");
		expires	= jsonObject.optString("expires");
	}
	
	/**
	 * A field still null is left out, because org.json put with a null value adds no key.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("vendor", vendor);
		localItemObject.put("auth_key", auth_key);
		localItemObject.put("auth_token", auth_token);
		localItemObject.put("user_id", user_id);
		localItemObject.put("expires", expires);

		return localItemObject;
	}

}
