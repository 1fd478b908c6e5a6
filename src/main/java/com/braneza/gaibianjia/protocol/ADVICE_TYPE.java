/*
 * Holds an id and name pair and copies both to and from a JSON object under the keys "id" and
 * "name".
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADVICE_TYPE extends DataBaseModel{
	
	public String id;
	public String name;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// A missing key reads as an empty string, and a null input leaves both fields unchanged.
		id	= jsonObject.optString("id");
		name	= jsonObject.optString("name");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("id", id);
		localItemObject.put("name", name);

		return localItemObject;
	}

}
