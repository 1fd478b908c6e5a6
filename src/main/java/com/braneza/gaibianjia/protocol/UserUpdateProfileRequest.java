/*
 * Carries the profile update (gender, name, mobile, code and password) along with version, uid and
 * session id, as one flat JSON object in either direction.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserUpdateProfileRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public int gender;
	public String name;
	public String mobile;
	public String code;
	public String password;

	/**
	 * Null input is ignored. Absent keys read as 0 for ver and gender and as empty strings
	 * elsewhere, so a missing gender can't be told from 0.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			ver = jsonObject.optInt("ver");;
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			gender = jsonObject.optInt("gender");;
			name = jsonObject.optString("name");
			mobile = jsonObject.optString("mobile");
			code = jsonObject.optString("code");
			password = jsonObject.optString("password");
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("ver", ver);
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		localItemObject.put("gender", gender);
		// Unset strings are dropped by put, while ver and gender are always written, as 0 if
		// unset.
		localItemObject.put("name", name);
		localItemObject.put("mobile", mobile);
		localItemObject.put("code", code);
		localItemObject.put("password", password);
 		return localItemObject;
    }
}
