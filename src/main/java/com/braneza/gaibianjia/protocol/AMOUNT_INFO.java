/*
 * Holds a title, amount and date as strings and copies them to and from JSON under the same key
 * names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMOUNT_INFO extends DataBaseModel{
	
	public String title;
	public String amount;
	public String date;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		// Each missing key gives an empty string; a null input keeps the earlier values.
		title	= jsonObject.optString("title");
		amount	= jsonObject.optString("amount");
		date	= jsonObject.optString("date");
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("title", title);
		localItemObject.put("amount", amount);
		localItemObject.put("date", date);

		return localItemObject;
	}

}
