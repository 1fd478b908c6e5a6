/*
 * Reads and writes a service category made of an icon photo, a name and an integer type.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DECORATION_SERVICE_CATEGORY extends DataBaseModel{
    public PHOTO icon;
	public String name;
	public int type;
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}

		JSONArray jsonItemArray = new JSONArray();
		JSONObject itemObject = null;	
		
		// The icon is always replaced by a new PHOTO, even when the key is missing and null is
		// passed to that PHOTO's fromJson.
		itemObject = jsonObject.optJSONObject("icon");
		PHOTO photo = new PHOTO();
		photo.fromJson(itemObject);
		icon = photo;
		name = jsonObject.optString("name");
		// A missing or non-numeric type reads as 0.
		type = jsonObject.optInt("type");
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		
		// toJson omits the icon key only when the field is null.
		if( icon != null)
		{
			localItemObject.put("icon", this.icon.toJson());
		}
		localItemObject.put("name",this.name);
		localItemObject.put("type",this.type);
		return localItemObject;
	}
}
