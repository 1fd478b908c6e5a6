/*
 * Maps one diary stage, made of an id, a title and the normal and selected strings, to and from
 * JSON. DIARY embeds one, and DiaryStageResponse parses a list of them.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DIARY_STAGE extends DataBaseModel {
	public int id;
	public String title;
	public String normal;
	public String selected;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// DIARY passes null here when stageInfo is absent, which leaves the stage with default
		// fields.
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.id = jsonObject.optInt("id");
		this.title = jsonObject.optString("title");
		this.normal = jsonObject.optString("normal");
		this.selected = jsonObject.optString("selected");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("id", this.id);
		itemObject.put("title", this.title);
		itemObject.put("normal", this.normal);
		itemObject.put("selected", this.selected);
		return itemObject;
	}
}
