/*
 * Holds the outcome of a diary creation call as a succeed flag with an error code and description,
 * read and written under the same three keys.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCreateResponse extends DataBaseModel {
	public int succeed;
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		// Missing keys leave succeed and error_code at 0 and error_desc empty, so a blank object
		// parses without error.
		this.succeed = jsonObject.optInt("succeed");
		this.error_code = jsonObject.optInt("error_code");
		this.error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("succeed", this.succeed);
		itemObject.put("error_code", this.error_code);
		itemObject.put("error_desc", this.error_desc);
		return itemObject;
	}
}
