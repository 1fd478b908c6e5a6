/*
 * Holds the body of a stage list request, which carries only a version number and the uid and sid
 * strings, and converts it to and from JSON.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryStageRequest extends DataBaseModel {
	public int ver;
	public String uid;
	public String sid;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.ver = jsonObject.optInt("ver");
		this.uid = jsonObject.optString("uid");
		this.sid = jsonObject.optString("sid");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("ver", this.ver);
		// A null uid or sid is left out of the object, because put drops null values.
		itemObject.put("uid", this.uid);
		itemObject.put("sid", this.sid);
		return itemObject;
	}
}
