/*
 * Carries ver, uid, sid, a numeric order id and the comment text, each mapped to a same-named JSON
 * key in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public int order_id;
	public String comment;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		  if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.ver = jsonObject.optInt("ver");
	    this.uid = jsonObject.optString("uid");
	    this.sid = jsonObject.optString("sid");
	    // Unlike the other order requests, order_id here is an int read with optInt. A missing or
	    // non-numeric value therefore becomes 0, and toJson sends it as a number, not a string.
	    this.order_id = jsonObject.optInt("order_id");
	    this.comment = jsonObject.optString("comment");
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
	   localItemObject.put("comment", comment);
	   return localItemObject;
	  }
}
