/*
 * Carries the version, city name, uid and sid for a banner list query and copies them to and from
 * a flat JSONObject.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends DataBaseModel  {

    public int ver;
    public String city;// 城市名称
    public String uid;
    public String sid;
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 // An absent ver reads as 0.
    	 ver = jsonObject.optInt("ver");
    	 city = jsonObject.optString("city");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");
     }

	 /**
	  * ver is always present in the output; city, uid or sid are omitted while they are null.
	  */
	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("city", city);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);

		 return jsonObject;
	 }

}
