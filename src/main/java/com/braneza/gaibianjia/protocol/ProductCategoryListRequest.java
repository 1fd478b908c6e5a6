/*
 * Request body paired with ProductCategoryListApi, carrying only ver, uid and sid to and from JSON
 * keys of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryListRequest extends DataBaseModel{

	public int ver;
	public String uid;
	public String sid;

	/**
	 * Null input is ignored. A missing ver becomes 0, and a missing uid or sid becomes an empty
	 * string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			ver = jsonObject.optInt("ver");
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
		}

	}

	/**
	 * ver is always written. A null uid or sid is left out because put removes a key given null.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("ver", ver);

		localItemObject.put("uid", uid);

		localItemObject.put("sid", sid);

		return localItemObject;
	}
}
