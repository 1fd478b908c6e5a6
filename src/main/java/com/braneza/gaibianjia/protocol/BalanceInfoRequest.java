/*
 * Carries the uid, sid, paging, account type and version for a balance query, converting them to
 * and from JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfoRequest extends DataBaseModel  {

    public String uid;
    public String sid;
    public PAGING paging;
    public int type;// 账户类型
    public int ver;// 接口版本号
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 ver = jsonObject.optInt("ver");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");

         // paging always becomes a new PAGING object, so toJson will include it after any
         // successful fromJson.
         PAGING object_paging = new PAGING();
         object_paging.fromJson(jsonObject.optJSONObject("paging"));
         paging = object_paging;

    	 type = jsonObject.optInt("type");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);
    	 // On a freshly built request paging is null, so no "paging" key is sent until one is
    	 // assigned.
    	 if( paging != null ){
    	 	jsonObject.put("paging", paging.toJson());
    	 }
    	 jsonObject.put("type", type);

		 return jsonObject;
	 }

}
