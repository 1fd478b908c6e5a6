package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to /user/update-profile: the changed user beside succeed and error fields.
 */
@SuppressWarnings("serial")
public class UserUpdateProfileResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;
	public USER user;

	/**
	 * Null input keeps prior values; user is always a fresh object, empty when the key is absent.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
			USER subItem = new USER();
			subItem.fromJson(jsonObject.optJSONObject("user"));
			user = subItem;
 		}
    }
}
