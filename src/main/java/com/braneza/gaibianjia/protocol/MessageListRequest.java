/*
 * Carries the ver, uid, sid and paging values of a message-list request and converts them to and
 * from a JSONObject with the same key names, so toJson after fromJson writes back the keys it
 * read.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public PAGING paging;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
	   if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.ver = jsonObject.optInt("ver");
	    this.uid = jsonObject.optString("uid");
	    this.sid = jsonObject.optString("sid");
	    // A new PAGING is created and assigned even when "paging" is missing, in which case its
	    // fromJson receives null. As a result, paging is never null after a non-null input, and
	    // toJson then writes a paging key.
	    PAGING aPaging = new PAGING();
	    aPaging.fromJson(jsonObject.optJSONObject("paging"));
	    this.paging = aPaging;
	   }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	  
	   localItemObject.put("ver", this.ver);
	   localItemObject.put("uid", this.uid);
	   localItemObject.put("sid", this.sid);
	   if (this.paging != null)
	       localItemObject.put("paging", this.paging.toJson());
	   return localItemObject;
	  }
}
