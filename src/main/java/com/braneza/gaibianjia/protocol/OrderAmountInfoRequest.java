/*
 * Carries the ver, uid and sid values and an order id for an amount-info call, mapping each to the
 * JSON key of the same name in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAmountInfoRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public String order_id;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		  if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    // ver reads as 0 when it is missing or not numeric; the string fields read as empty
	    // strings.
	    this.ver = jsonObject.optInt("ver");
	    this.uid = jsonObject.optString("uid");
	    this.sid = jsonObject.optString("sid");
	    this.order_id = jsonObject.optString("order_id");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("ver", ver);
	   localItemObject.put("uid", uid);
	   localItemObject.put("sid", sid);
	   localItemObject.put("order_id", order_id);
	   return localItemObject;
	  }
}
