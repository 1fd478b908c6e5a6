/*
 * Carries a broker submission with name, phone and introduction plus uid, sid and version, read
 * from and written to flat JSON under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerCollectRequest extends DataBaseModel  {

    public int ver;
    public String uid;// 用户ID
    public String sid;// 用户验证码
    public String name;// 姓名
    public String phone;// 电话
    public String introduction;// 简介
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 // Absent strings become empty and an absent ver becomes 0, so a parsed request never has
    	 // null fields.
    	 ver = jsonObject.optInt("ver");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");
    	 name = jsonObject.optString("name");
    	 phone = jsonObject.optString("phone");
    	 introduction = jsonObject.optString("introduction");
     }

	 /**
	  * Null fields, which only occur before fromJson or after direct assignment, are left out of
	  * the output.
	  */
	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);
    	 jsonObject.put("name", name);
    	 jsonObject.put("phone", phone);
    	 jsonObject.put("introduction", introduction);

		 return jsonObject;
	 }

}
