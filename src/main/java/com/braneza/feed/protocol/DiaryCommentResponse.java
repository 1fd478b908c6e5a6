/*
 * Holds the result of a comment call: a succeed flag, an error code and description, and a REPLY
 * that fromJson parses through REPLY.fromJson.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentResponse extends DataBaseModel {
	public int succeed;
	public REPLY reply;
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.succeed = jsonObject.optInt("succeed");
		// reply is always a new REPLY. When the key is absent, REPLY.fromJson returns early and
		// leaves it with default fields.
		REPLY mReply = new REPLY();
		mReply.fromJson(jsonObject.optJSONObject("reply"));
		this.reply = mReply;
		this.error_code = jsonObject.optInt("error_code");
		this.error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("succeed", this.succeed);
		if (null != this.reply) {
			itemObject.put("reply", this.reply.toJson());
		}

		itemObject.put("error_code", this.error_code);
		itemObject.put("error_desc", this.error_desc);
		return itemObject;
	}
}
