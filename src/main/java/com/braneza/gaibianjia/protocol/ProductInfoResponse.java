/*
 * Reply paired with ProductInfoApi: status fields plus one nested PRODUCT, which is read and
 * written through the product's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoResponse extends DataBaseModel{

	public int succeed;
	public int error_code;
	public String error_desc;
	public PRODUCT product;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
			// A new PRODUCT replaces any earlier one. It is assigned even when "product" is absent
			// or not an object, in which case optJSONObject passes null into its fromJson.
			PRODUCT product = new PRODUCT();
			product.fromJson(jsonObject.optJSONObject("product"));
			this.product = product;
			
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("succeed", succeed);

		localItemObject.put("error_code", error_code);

		localItemObject.put("error_desc", error_desc);

		// Only a null product leaves out the "product" key. After fromJson has returned, the field
		// is non-null.
		if(product != null){
			localItemObject.put("product", product.toJson());	
		}

		return localItemObject;
	}
}
