package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to /user/update-profile: the changed user.
 */
@SuppressWarnings("serial")
public class UserUpdateProfileResponse extends DataBaseModel
{
	public USER user;

	/**
	 * Null input keeps prior values; user is always a fresh object, empty when the key is absent.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			USER subItem = new USER();
			subItem.fromJson(jsonObject.optJSONObject("user"));
			user = subItem;
 		}
    }
}
