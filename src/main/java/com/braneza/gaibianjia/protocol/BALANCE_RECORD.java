/*
 * Holds one balance-change entry and copies its six fields to and from a flat JSONObject under
 * matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额变动
 *
 */
public class BALANCE_RECORD extends DataBaseModel {
	public String id;
	public String sn;// 余额变动流水号
	public int type;// 变动类型
	public String title;// 变动描述
	public String amount;// 操作金额
	public String created_at;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Null input is ignored; missing keys become empty strings, and a missing or non-numeric
		// "type" becomes 0.
		if (jsonObject == null)
			return;

		JSONArray jTypes = new JSONArray();
		id = jsonObject.optString("id");
		sn = jsonObject.optString("sn");
		type = jsonObject.optInt("type");
		title = jsonObject.optString("title");
		amount = jsonObject.optString("amount");
		created_at = jsonObject.optString("created_at");
	}

	/**
	 * org.json drops keys whose value is null, so string fields still unset, as on a new object,
	 * are left out.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject1 = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject1.put("id", id);
		jsonObject1.put("sn", sn);
		jsonObject1.put("type", type);
		jsonObject1.put("title", title);
		jsonObject1.put("amount", amount);
		jsonObject1.put("created_at", created_at);

		return jsonObject1;
	}

}
