/*
 * Models one reply on a diary: an id, the text, a creation time string and two USER objects,
 * toUser and fromUser. DIARY and DiaryCommentResponse both build it with fromJson, which always
 * assigns new toUser and fromUser objects. toJson writes each user only when it is non-null.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;
import com.braneza.gaibianjia.protocol.USER;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REPLY extends DataBaseModel {
	public int id;
	public USER toUser;
	public USER fromUser;
	public String content;
	public String createTime;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.id = jsonObject.optInt("id");
		USER mToUser = new USER();
		mToUser.fromJson(jsonObject.optJSONObject("toUser"));
		this.toUser = mToUser;
		USER mFromUser = new USER();
		mFromUser.fromJson(jsonObject.optJSONObject("fromUser"));
		this.fromUser = mFromUser;
		this.content = jsonObject.optString("content");
		this.createTime = jsonObject.optString("createTime");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("id", this.id);
		// Because fromJson always assigns both users, a parsed reply writes both keys here.
		if (null != this.toUser) {
			itemObject.put("toUser", this.toUser.toJson());
		}

		if (null != this.fromUser) {
			itemObject.put("fromUser", this.fromUser.toJson());
		}

		itemObject.put("content", this.content);
		itemObject.put("createTime", this.createTime);
		return itemObject;
	}
}
