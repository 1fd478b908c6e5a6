/*
 * Maps a design entry to and from JSON: id, photo, pdf string, title and integer type. The photo
 * is handed to PHOTO's own conversion.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DESIGN extends DataBaseModel{
    public String id;
	public PHOTO photo;
	public String pdf;
	public String title;
	public int type;
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}

		JSONArray jsonItemArray = new JSONArray();
		JSONObject itemObject = null;	

		id = jsonObject.optString("id");
		itemObject = jsonObject.optJSONObject("photo");
		// A new PHOTO replaces photo on every call, so after fromJson the field is not null even
		// when there is no photo key.
		PHOTO design_photo = new PHOTO();
		design_photo.fromJson(itemObject);
		photo = design_photo;
		pdf = jsonObject.optString("pdf");
		title = jsonObject.optString("title");
		type = jsonObject.optInt("type");
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		localItemObject.put("id",this.id);
		// The photo key is written only when photo is non-null. type is always written and is 0 by
		// default.
		if( photo != null)
		{
			localItemObject.put("photo", this.photo.toJson());
		}
		localItemObject.put("pdf",this.pdf);
		localItemObject.put("title",this.title);
		localItemObject.put("type",this.type);
		return localItemObject;
	}
}
