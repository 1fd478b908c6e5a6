/*
 * Describes one decoration service line in an order: service id, category, group id and name,
 * count and price. Each value is read from and written to a JSON key of the same name, with the
 * category handled by DECORATION_SERVICE_CATEGORY's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_DECORATION_SERVICE extends DataBaseModel
{
	public String service_id;
	public DECORATION_SERVICE_CATEGORY category;
	public String group_id;
	public String group_name;
	public int count;
	public String price;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.service_id = jsonObject.optString("service_id");
	    // The category is created and assigned after any non-null input, even when "category" is
	    // absent and its fromJson gets null. Because of this, toJson then always writes a category
	    // key.
	    DECORATION_SERVICE_CATEGORY a_category = new DECORATION_SERVICE_CATEGORY();
	    a_category.fromJson(jsonObject.optJSONObject("category"));
	    this.category = a_category;
	    this.group_id = jsonObject.optString("group_id");
	    this.group_name = jsonObject.optString("group_name");
	    // A missing or non-numeric count reads as 0, while price stays as text.
	    this.count = jsonObject.optInt("count");
	    this.price = jsonObject.optString("price");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("service_id", service_id);
	   if (this.category != null)
	       localItemObject.put("category", category.toJson());
	   localItemObject.put("group_id", group_id);
	   localItemObject.put("group_name", group_name);
	   localItemObject.put("count", count);
	   localItemObject.put("price", price);
	   return localItemObject;
	  }
}
