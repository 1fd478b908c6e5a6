/*
 * Maps one diary tag, made of an id, name, status and in_common, to and from JSON. DIARY embeds
 * one, and DiaryTagResponse parses a list of them.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DIARY_TAG extends DataBaseModel {
	public int id;
	public String name;
	public String status;
	public String in_common;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.id = jsonObject.optInt("id");
		this.name = jsonObject.optString("name");
		this.status = jsonObject.optString("status");
		this.in_common = jsonObject.optString("in_common");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("id", this.id);
		// A null string field is left out, because JSONObject.put drops the key for a null value.
		itemObject.put("name", this.name);
		itemObject.put("status", this.status);
		itemObject.put("in_common", this.in_common);
		return itemObject;
	}
}
