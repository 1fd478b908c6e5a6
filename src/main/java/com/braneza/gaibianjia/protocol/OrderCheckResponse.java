/*
 * Parses the order check reply into succeed, error_code, error_desc and a nested ORDER_CHECK read
 * from the "order" key, then writes the same keys back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;
	public ORDER_CHECK order;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
	   if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.succeed = jsonObject.optInt("succeed");
	    this.error_code = jsonObject.optInt("error_code");
	    this.error_desc = jsonObject.optString("error_desc");
	    // An ORDER_CHECK is created and assigned even when "order" is missing. In that case it
	    // receives null and keeps its fields at their initial values, so order is non-null after
	    // any non-null input.
	    ORDER_CHECK orderCheck = new ORDER_CHECK();
	    orderCheck.fromJson(jsonObject.optJSONObject("order"));
	    this.order = orderCheck;
	   }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("succeed", succeed);
	   localItemObject.put("error_code", error_code);
	   localItemObject.put("error_desc", error_desc);
	   if (this.order != null)
	       localItemObject.put("order", this.order.toJson());
	   return localItemObject;
	  }
}
