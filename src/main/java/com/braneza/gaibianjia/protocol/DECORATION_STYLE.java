/*
 * Holds a decoration style's id and name and copies both to and from JSON under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DECORATION_STYLE extends DataBaseModel{
    public String id;
	public String name;

	/**
	 * Missing keys become empty strings. Null input leaves both fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}

		JSONArray jsonItemArray = new JSONArray();

		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		localItemObject.put("id",this.id);
		// A null name drops the key from the output, as org.json's put does for null values.
		localItemObject.put("name",this.name);
		return localItemObject;
	}
}
