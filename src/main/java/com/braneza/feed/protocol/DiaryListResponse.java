/*
 * Parses one page of diaries. Each element of the diaries array becomes a DIARY through
 * DIARY.fromJson, and the succeed flag, error fields and a PAGED object are read alongside. toJson
 * rebuilds the same shape, always emitting diaries as an array and emitting paged only when it is
 * non-null.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;
import com.braneza.gaibianjia.protocol.PAGED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListResponse extends DataBaseModel {
	/**
	 * Starts empty and is only appended to, so parsing a second page into the same instance adds
	 * to the first page's diaries.
	 */
	public ArrayList<DIARY> diaries = new ArrayList<DIARY>();
	public int succeed;
	public int error_code;
	public String error_desc;
	public PAGED paged;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		array = jsonObject.optJSONArray("diaries");
		if (null != array) {
			for (int i = 0; i < array.length(); ++i) {
				// getJSONObject throws JSONException on a non-object element, so any diaries
				// parsed before it stay in the list when the exception escapes.
				JSONObject itemObject = array.getJSONObject(i);
				DIARY mItemData = new DIARY();
				mItemData.fromJson(itemObject);
				this.diaries.add(mItemData);
			}
		}

		this.succeed = jsonObject.optInt("succeed");
		this.error_code = jsonObject.optInt("error_code");
		this.error_desc = jsonObject.optString("error_desc");
		PAGED mPaged = new PAGED();
		mPaged.fromJson(jsonObject.optJSONObject("paged"));
		this.paged = mPaged;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		array = new JSONArray();
		for (int i = 0; i < this.diaries.size(); ++i) {
			DIARY mItemData = this.diaries.get(i);
			JSONObject mItemObject = mItemData.toJson();
			array.put(mItemObject);
		}
		itemObject.put("diaries", array);
		itemObject.put("succeed", this.succeed);
		itemObject.put("error_code", this.error_code);
		itemObject.put("error_desc", this.error_desc);
		if (null != this.paged) {
			itemObject.put("paged", this.paged.toJson());
		}

		return itemObject;
	}
}
