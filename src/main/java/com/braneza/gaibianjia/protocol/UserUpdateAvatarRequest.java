/*
 * Holds the update-avatar request fields and copies them to and from a flat JSON object under keys
 * matching the field names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserUpdateAvatarRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public String avatar;

	/**
	 * Null input changes nothing. Absent keys give 0 for ver and an empty string for the others.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			ver = jsonObject.optInt("ver");;
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			avatar = jsonObject.optString("avatar");
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("ver", ver);
		// put with a null value removes the key, so strings that were never set are left out of
		// the output.
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		localItemObject.put("avatar", avatar);
 		return localItemObject;
    }
}
