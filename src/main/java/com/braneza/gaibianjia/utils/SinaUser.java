package com.braneza.gaibianjia.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as Weibo's users/show answers it; the sign-in needs only its id.
 */
public class SinaUser {

	public String id;

	/**
	 * Returns null for a reply that is no JSON object.
	 */
	public static SinaUser parse(String json) {
		try {
			SinaUser user = new SinaUser();
			user.id = new JSONObject(json).optString("id");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
