/*
 * Reply paired with ProductCategoryListApi: status fields and a list of PRODUCT_CATEGORY entries.
 * fromJson appends one entry per element of "categories", each filled by its own fromJson. toJson
 * writes the list back as an array in the same order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryListResponse extends DataBaseModel{

	public int succeed;
	public int error_code;
	public String error_desc;
	/**
	 * Initialised in the constructor, so toJson can iterate it without a null check.
	 */
	public ArrayList<PRODUCT_CATEGORY> categories;

	public ProductCategoryListResponse() {
		
		categories = new ArrayList<PRODUCT_CATEGORY>();
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
			// A missing or non-array "categories" skips the loop. Entries are appended, so a
			// second fromJson call adds to those already held; 5 and then 3 categories leave 8.
			JSONArray subItemArray = jsonObject.optJSONArray("categories");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// A non-object element makes getJSONObject throw JSONException, leaving the
					// list with only the earlier entries.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					PRODUCT_CATEGORY subItem = new PRODUCT_CATEGORY();
					subItem.fromJson(subItemObject);
					categories.add(subItem);
				}
			}

			
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("succeed", succeed);

		localItemObject.put("error_code", error_code);

		localItemObject.put("error_desc", error_desc);

		// An empty list still produces "categories" as an empty array.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < categories.size(); i++) {
			PRODUCT_CATEGORY itemData = categories.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("categories", itemJSONArray);

		return localItemObject;
	}
}
