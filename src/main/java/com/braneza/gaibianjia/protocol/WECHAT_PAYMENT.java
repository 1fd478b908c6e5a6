/*
 * Copies six string fields, the partner and prepay ids, nonce, timestamp, packages and sign,
 * between public fields and a flat JSON object under keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class WECHAT_PAYMENT extends DataBaseModel
{
	public String partner_id;
	public String prepay_id;
	public String nonce_str;
	public String timestamp;
	public String packages;
	public String sign;

	/**
	 * Every value is read with optString, so a numeric timestamp in the JSON comes back as its
	 * text and an absent key as an empty string. Null input is ignored.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			partner_id = jsonObject.optString("partner_id");
			prepay_id = jsonObject.optString("prepay_id");
			nonce_str = jsonObject.optString("nonce_str");
			timestamp = jsonObject.optString("timestamp");
			packages = jsonObject.optString("packages");
			sign = jsonObject.optString("sign");
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("partner_id", partner_id);
		localItemObject.put("prepay_id", prepay_id);
		localItemObject.put("nonce_str", nonce_str);
		localItemObject.put("timestamp", timestamp);
		localItemObject.put("packages", packages);
		localItemObject.put("sign", sign);
 		return localItemObject;
    }
}
