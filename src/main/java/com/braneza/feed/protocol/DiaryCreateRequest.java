/*
 * Holds the body of a diary creation request and converts it to and from JSON. Unlike DIARY, it
 * carries order_id as an int and photo as a single string. It also refers to the stage and tag by
 * integer id instead of nesting DIARY_STAGE and DIARY_TAG objects. toJson writes every int key,
 * plus each string key whose value is non-null.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCreateRequest extends DataBaseModel {
	public int ver;
	public String uid;
	public String sid;
	public String content;
	public int stage_id;
	public int tag_id;
	public int user_id;
	public String location;
	public String lat;
	public String lon;
	public int order_id;
	public String photo;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.ver = jsonObject.optInt("ver");
		this.uid = jsonObject.optString("uid");
		this.sid = jsonObject.optString("sid");
		this.content = jsonObject.optString("content");
		this.stage_id = jsonObject.optInt("stage_id");
		this.tag_id = jsonObject.optInt("tag_id");
		this.user_id = jsonObject.optInt("user_id");
		this.location = jsonObject.optString("location");
		this.lat = jsonObject.optString("lat");
		this.lon = jsonObject.optString("lon");
		this.order_id = jsonObject.optInt("order_id");
		// photo is read as a plain string, so a JSON array under this key arrives as its text
		// form, not as PHOTO objects.
		this.photo = jsonObject.optString("photo");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("ver", this.ver);
		itemObject.put("uid", this.uid);
		itemObject.put("sid", this.sid);
		itemObject.put("content", this.content);
		itemObject.put("stage_id", this.stage_id);
		itemObject.put("tag_id", this.tag_id);
		itemObject.put("user_id", this.user_id);
		itemObject.put("location", this.location);
		itemObject.put("lat", this.lat);
		itemObject.put("lon", this.lon);
		itemObject.put("order_id", this.order_id);
		itemObject.put("photo", this.photo);
		return itemObject;
	}
}
