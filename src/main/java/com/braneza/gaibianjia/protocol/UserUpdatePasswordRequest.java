/*
 * Carries the password change, the current and the new password, with version, uid and session id,
 * as a flat JSON object in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserUpdatePasswordRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public String old_password;
	public String password;

	/**
	 * A null object leaves the fields untouched. A missing key yields 0 or an empty string, so
	 * after a parse the strings are never null.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			ver = jsonObject.optInt("ver");;
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			old_password = jsonObject.optString("old_password");
			password = jsonObject.optString("password");
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("ver", ver);
		// Strings still null because no parse ran are dropped by put rather than written as null.
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		localItemObject.put("old_password", old_password);
		localItemObject.put("password", password);
 		return localItemObject;
    }
}
