package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to /user/update-avatar: the user with the new avatar, alongside succeed and the error fields.
 */
public class UserUpdateAvatarResponse extends DataBaseModel {

	public int succeed;
	public int error_code;
	public String error_desc;
	public USER user;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		error_desc = jsonObject.optString("error_desc");
		user = new USER();
		user.fromJson(jsonObject.optJSONObject("user"));
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		if (user != null) {
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
