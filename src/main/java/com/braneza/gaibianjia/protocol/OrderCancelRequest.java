/*
 * Carries ver, uid, sid and the id of the order to cancel, converting them to and from JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelRequest extends DataBaseModel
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
	   
	    this.ver = jsonObject.optInt("ver");
	    this.uid = jsonObject.optString("uid");
	    this.sid = jsonObject.optString("sid");
	    // The order id travels under the JSON key "id", not "order_id", in both fromJson and
	    // toJson. Renaming it on one side alone would break the round trip.
	    this.order_id = jsonObject.optString("id");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("ver", ver);
	   localItemObject.put("uid", uid);
	   localItemObject.put("sid", sid);
	   localItemObject.put("id", order_id);
	   return localItemObject;
	  }
}
