/*
 * Converts a payment parameter set between JSON and string fields: partner, seller, both keys,
 * serial number, notify URL, amount and product text. fromJson reads them and toJson writes them
 * back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALIPAY_PAYMENT extends DataBaseModel{
	
	public String partner;
	public String seller;
	public String private_key;
	public String public_key;
	public String sn;
	public String notify_url;
	public String amount;
	public String product_name;
	public String product_desc;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		partner	= jsonObject.optString("partner");
		seller	= jsonObject.optString("seller");
		private_key	= jsonObject.optString("private_key");
		public_key	= jsonObject.optString("public_key");
		sn	= jsonObject.optString("sn");
		notify_url	= jsonObject.optString("notify_url");
		// amount is kept as text exactly as received, not parsed, so toJson writes back the same
		// string.
		amount	= jsonObject.optString("amount");
		product_name	= jsonObject.optString("product_name");
		product_desc	= jsonObject.optString("product_desc");
	}
	
	public JSONObject toJson() throws JSONException
	{
		// Each field that is still null produces no key, so an object that fromJson never filled
		// serializes as {}.
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("partner", partner);
		localItemObject.put("seller", seller);
		localItemObject.put("private_key", private_key);
		localItemObject.put("public_key", public_key);
		localItemObject.put("sn", sn);
		localItemObject.put("notify_url", notify_url);
		localItemObject.put("amount", amount);
		localItemObject.put("product_name", product_name);
		localItemObject.put("product_desc", product_desc);

		return localItemObject;
	}

}
