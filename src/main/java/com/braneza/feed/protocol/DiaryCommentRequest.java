/*
 * Holds the body of a comment request and converts it to and from JSON. The body is a version
 * number, the uid and sid strings, the comment text and four integer ids. toJson sends the ints
 * always and each string only when it is non-null. fromJson reads them back with opt getters, so
 * missing ints become 0 and missing strings become empty.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentRequest extends DataBaseModel {
	public int ver;
	public String uid;
	public String sid;
	public String content;
	public int user_id;
	public int to_user_id;
	public int diary_id;
	public int parent_comment_id;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.ver = jsonObject.optInt("ver");
		this.uid = jsonObject.optString("uid");
		this.sid = jsonObject.optString("sid");
		this.content = jsonObject.optString("content");
		this.user_id = jsonObject.optInt("user_id");
		this.to_user_id = jsonObject.optInt("to_user_id");
		this.diary_id = jsonObject.optInt("diary_id");
		this.parent_comment_id = jsonObject.optInt("parent_comment_id");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("ver", this.ver);
		itemObject.put("uid", this.uid);
		itemObject.put("sid", this.sid);
		itemObject.put("content", this.content);
		itemObject.put("user_id", this.user_id);
		itemObject.put("to_user_id", this.to_user_id);
		itemObject.put("diary_id", this.diary_id);
		// A parent_comment_id of 0 is still sent, because an int field cannot be left out the way
		// a null string can.
		itemObject.put("parent_comment_id", this.parent_comment_id);
		return itemObject;
	}
}
