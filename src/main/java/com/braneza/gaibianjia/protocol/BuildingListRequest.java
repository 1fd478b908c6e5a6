/*
 * Carries a building list query with paging, city and an optional name filter, plus uid, sid and
 * version, converting them to and from JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingListRequest extends DataBaseModel  {

    public int ver;
    public String uid;// 用户ID
    public String sid;// 用户验证码
    public PAGING paging;
    public String city;// 城市
    public String name;// 楼盘名称，用于根据楼盘名称搜索
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 ver = jsonObject.optInt("ver");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");

         // A new PAGING replaces paging on each call, even when the "paging" key is missing.
         PAGING object_paging = new PAGING();
         object_paging.fromJson(jsonObject.optJSONObject("paging"));
         paging = object_paging;

    	 city = jsonObject.optString("city");
    	 name = jsonObject.optString("name");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);
    	 // Paging is written only when set; a null name is dropped by org.json, so no name filter
    	 // is sent, while an empty string is sent as is.
    	 if( paging != null ){
    	 	jsonObject.put("paging", paging.toJson());
    	 }
    	 jsonObject.put("city", city);
    	 jsonObject.put("name", name);

		 return jsonObject;
	 }

}
