/*
 * Parses the tag list reply. Each element of the tags array becomes a DIARY_TAG through its
 * fromJson, and the succeed flag and error fields are read beside it. toJson writes the list back
 * as an array, which is empty when there are no tags.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryTagResponse extends DataBaseModel {
	public ArrayList<DIARY_TAG> tags = new ArrayList<DIARY_TAG>();
	public int succeed;
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		// When tags is missing or is not an array, optJSONArray returns null and the list keeps
		// whatever it already held.
		array = jsonObject.optJSONArray("tags");
		if (null != array) {
			for (int i = 0; i < array.length(); ++i) {
				// An element that is not an object makes getJSONObject throw, which ends the parse
				// with the earlier tags already added.
				JSONObject itemObject = array.getJSONObject(i);
				DIARY_TAG mItemData = new DIARY_TAG();
				mItemData.fromJson(itemObject);
				this.tags.add(mItemData);
			}
		}

		this.succeed = jsonObject.optInt("succeed");
		this.error_code = jsonObject.optInt("error_code");
		this.error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		array = new JSONArray();
		for (int i = 0; i < this.tags.size(); ++i) {
			DIARY_TAG mItemData = this.tags.get(i);
			JSONObject mItemObject = mItemData.toJson();
			array.put(mItemObject);
		}
		itemObject.put("tags", array);
		itemObject.put("succeed", this.succeed);
		itemObject.put("error_code", this.error_code);
		itemObject.put("error_desc", this.error_desc);
		return itemObject;
	}
}
