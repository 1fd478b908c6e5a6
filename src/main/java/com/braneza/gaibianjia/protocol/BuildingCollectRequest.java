/*
 * Holds an appointment request for a property, with contact details, building, layout, style,
 * price level, area and address plus uid, sid and version, all stored as strings except ver.
 * fromJson and toJson use identical keys, so a request written by toJson can be read back by
 * fromJson, with null fields coming back as empty strings.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingCollectRequest extends DataBaseModel  {

    public int ver;
    public String uid;// 用户ID
    public String sid;// 用户验证码
    public String name;// 姓名
    public String phone;// 电话
    public String building;// 所在楼盘
    public String layout;// 户型
    public String style;// 意向装修风格
    /**
     * price is kept as text, so any level label or number the server accepts passes through
     * unchanged.
     */
    public String price;// 意向装修档次
    public String area;// 地区
    public String address;// 地址
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 ver = jsonObject.optInt("ver");
    	 uid = jsonObject.optString("uid");
    	 sid = jsonObject.optString("sid");
    	 name = jsonObject.optString("name");
    	 phone = jsonObject.optString("phone");
    	 building = jsonObject.optString("building");
    	 layout = jsonObject.optString("layout");
    	 style = jsonObject.optString("style");
    	 price = jsonObject.optString("price");
    	 area = jsonObject.optString("area");
    	 address = jsonObject.optString("address");
     }

	 /**
	  * ver is written first and always; the ten string fields appear only when non-null.
	  */
	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("ver", ver);
    	 jsonObject.put("uid", uid);
    	 jsonObject.put("sid", sid);
    	 jsonObject.put("name", name);
    	 jsonObject.put("phone", phone);
    	 jsonObject.put("building", building);
    	 jsonObject.put("layout", layout);
    	 jsonObject.put("style", style);
    	 jsonObject.put("price", price);
    	 jsonObject.put("area", area);
    	 jsonObject.put("address", address);

		 return jsonObject;
	 }

}
