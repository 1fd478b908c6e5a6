/*
 * Request body paired with ProductFavoriteApi: ver, uid, sid and id, each mapped to and from a
 * JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFavoriteRequest extends DataBaseModel{

	public int ver;
	public String uid;
	public String sid;
	public String id;

	/**
	 * Null input keeps the current field values. A missing ver reads as 0 and a missing string key
	 * as an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			ver = jsonObject.optInt("ver");
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			id = jsonObject.optString("id");
		}

	}

	/**
	 * ver is always present in the result. Null string fields are dropped because put removes a
	 * key given null.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("ver", ver);

		localItemObject.put("uid", uid);

		localItemObject.put("sid", sid);

		localItemObject.put("id", id);

		return localItemObject;
	}
}
