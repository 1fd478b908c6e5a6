/*
 * Holds the body of a diary list request, converted to and from JSON: a version, the uid and sid,
 * an order_id string and a PAGING object. fromJson always assigns a new PAGING filled from the
 * paging key. toJson writes paging only when it is non-null.
 */
package com.braneza.feed.protocol;

import com.external.activeandroid.DataBaseModel;
import com.braneza.gaibianjia.protocol.PAGING;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListRequest extends DataBaseModel {
	public int ver;
	public String uid;
	public String sid;
	public String order_id;
	/**
	 * Stays null until it is set or parsed, and while it is null toJson sends no paging key.
	 */
	public PAGING paging;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}
		JSONArray array = new JSONArray();
		this.ver = jsonObject.optInt("ver");
		this.uid = jsonObject.optString("uid");
		this.sid = jsonObject.optString("sid");
		this.order_id = jsonObject.optString("order_id");
		PAGING mPaging = new PAGING();
		mPaging.fromJson(jsonObject.optJSONObject("paging"));
		this.paging = mPaging;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject itemObject = new JSONObject();
		JSONArray array = new JSONArray();
		itemObject.put("ver", this.ver);
		itemObject.put("uid", this.uid);
		itemObject.put("sid", this.sid);
		itemObject.put("order_id", this.order_id);
		if (null != this.paging) {
			itemObject.put("paging", this.paging.toJson());
		}

		return itemObject;
	}
}
