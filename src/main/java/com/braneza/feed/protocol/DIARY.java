/*
 * Models one diary entry and maps it to and from org.json objects, key for key. fromJson fills the
 * scalar fields with the opt getters. It builds a USER, a DIARY_STAGE and a DIARY_TAG from nested
 * objects, and appends a PHOTO or a REPLY for each element of the photo and replys arrays. toJson
 * writes the same fields back out. DiaryListResponse fills its diaries list through this fromJson.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.USER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DIARY extends DataBaseModel {
	public int id;
	public String content;
	public USER userInfo;
	public String order_id;
	public String location;
	public String lat;
	public String lon;
	public ArrayList<PHOTO> photo = new ArrayList<PHOTO>();
	public DIARY_STAGE stageInfo;
	public DIARY_TAG tagInfo;
	public ArrayList<REPLY> replys = new ArrayList<REPLY>();
	public int replyTotal;
	public String status;
	public String created_at;
	/**
	 * Neither JSON method reads or writes this field, so it keeps its default of true after
	 * parsing and is never sent.
	 */
	public boolean isReplyOpen = true;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null object returns at once and leaves every field untouched, including the two empty
		// lists.
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		// optInt and optString fall back to 0 and an empty string when a key is missing, so absent
		// scalars never raise.
		this.id = jsonObject.optInt("id");
		this.content = jsonObject.optString("content");
		// userInfo is always replaced with a fresh USER, even when the key is absent and
		// optJSONObject passes null to its parser.
		USER mUserInfo = new USER();
		mUserInfo.fromJson(jsonObject.optJSONObject("userInfo"));
		this.userInfo = mUserInfo;
		this.order_id = jsonObject.optString("order_id");
		this.location = jsonObject.optString("location");
		this.lat = jsonObject.optString("lat");
		this.lon = jsonObject.optString("lon");
		// Photos and replies are appended rather than replacing the lists, so a second fromJson on
		// the same instance duplicates entries.
		array = jsonObject.optJSONArray("photo");
		if (null != array) {
			for (int i = 0; i < array.length(); ++i) {
				JSONObject itemObject = array.getJSONObject(i);
				PHOTO mItemData = new PHOTO();
				mItemData.fromJson(itemObject);
				this.photo.add(mItemData);
			}
		}

		DIARY_STAGE mStageInfo = new DIARY_STAGE();
		mStageInfo.fromJson(jsonObject.optJSONObject("stageInfo"));
		this.stageInfo = mStageInfo;
		DIARY_TAG mTagInfo = new DIARY_TAG();
		mTagInfo.fromJson(jsonObject.optJSONObject("tagInfo"));
		this.tagInfo = mTagInfo;
		array = jsonObject.optJSONArray("replys");
		if (null != array) {
			for (int i = 0; i < array.length(); ++i) {
				JSONObject itemObject = array.getJSONObject(i);
				REPLY mItemData = new REPLY();
				mItemData.fromJson(itemObject);
				this.replys.add(mItemData);
			}
		}

		this.replyTotal = jsonObject.optInt("replyTotal");
		this.status = jsonObject.optString("status");
		this.created_at = jsonObject.optString("created_at");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("id", this.id);
		itemObject.put("content", this.content);
		// userInfo, stageInfo and tagInfo are written only when non-null, whereas photo and replys
		// are always written, as empty arrays if need be.
		if (null != this.userInfo) {
			itemObject.put("userInfo", this.userInfo.toJson());
		}

		itemObject.put("order_id", this.order_id);
		itemObject.put("location", this.location);
		itemObject.put("lat", this.lat);
		itemObject.put("lon", this.lon);
		array = new JSONArray();
		for (int i = 0; i < this.photo.size(); ++i) {
			PHOTO mItemData = this.photo.get(i);
			JSONObject mItemObject = mItemData.toJson();
			array.put(mItemObject);
		}
		itemObject.put("photo", array);
		if (null != this.stageInfo) {
			itemObject.put("stageInfo", this.stageInfo.toJson());
		}

		if (null != this.tagInfo) {
			itemObject.put("tagInfo", this.tagInfo.toJson());
		}

		array = new JSONArray();
		for (int i = 0; i < this.replys.size(); ++i) {
			REPLY mItemData = this.replys.get(i);
			JSONObject mItemObject = mItemData.toJson();
			array.put(mItemObject);
		}
		itemObject.put("replys", array);
		itemObject.put("replyTotal", this.replyTotal);
		itemObject.put("status", this.status);
		itemObject.put("created_at", this.created_at);
		return itemObject;
	}
}
