/*
 * Request body for feedback: ver, uid, sid and body text, converted to and from JSON under the
 * same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends DataBaseModel{
    public int ver;
	public String uid;
	public String sid;
	public String body;
		
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}
		
		JSONArray jsonItemArray = new JSONArray();
		
		// A missing ver reads as 0 and missing strings as empty text. Null input leaves all four
		// fields as they were.
		ver = jsonObject.optInt("ver");
		uid = jsonObject.optString("uid");
		sid = jsonObject.optString("sid");
		body = jsonObject.optString("body");
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		
		// ver is always written. A uid, sid or body left null is dropped by org.json's put.
		localItemObject.put("ver",this.ver);
		localItemObject.put("uid",this.uid);
		localItemObject.put("sid",this.sid);
		localItemObject.put("body",this.body);
		return localItemObject;
	}
}
