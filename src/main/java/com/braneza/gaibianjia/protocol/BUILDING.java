/*
 * Represents a property development with its address, a nested PHOTO, a list of HOUSE_LAYOUT
 * entries, a plan count, a hotline and two flags, and converts it to and from JSON. fromJson reads
 * scalars with opt defaults and delegates the photo and each layout to their own fromJson; toJson
 * writes the same keys back, calling toJson on the photo and on each layout in list order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BUILDING  extends DataBaseModel  {

	public String id;
	public String name;// 楼盘名称
	public String address;// 楼盘地址
	public PHOTO photo;// 楼盘图片
	public ArrayList<HOUSE_LAYOUT> house_layouts = new ArrayList<HOUSE_LAYOUT>();// 户型信息
	public int plans_count;// 方案数量
	public String telephone;// 楼盘热线
	public boolean is_recommended;// 是否为首页推荐楼盘
	public boolean is_new;// 是否为本地新开楼盘
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 id = jsonObject.optString("id");
    	 name = jsonObject.optString("name");
    	 address = jsonObject.optString("address");
    	 // The photo is replaced by a fresh PHOTO on every call, whether or not "photo" is
    	 // present.
    	 PHOTO object_photo = new PHOTO();
    	 object_photo.fromJson(jsonObject.optJSONObject("photo"));
    	 photo = object_photo;

         // Layouts are appended in array order; a missing array adds nothing, and an element that
         // is not an object makes getJSONObject throw JSONException.
         jType = jsonObject.optJSONArray("house_layouts");
         if (null != jType) {
             for (int i = 0; i < jType.length(); i++) {
                 JSONObject jNumber = jType.getJSONObject(i);
                 HOUSE_LAYOUT number = new HOUSE_LAYOUT();
                 number.fromJson(jNumber);
                 house_layouts.add(number);
             }
         }

    	 plans_count = jsonObject.optInt("plans_count");
    	 telephone = jsonObject.optString("telephone");
    	 // optBoolean gives false for a missing flag.
    	 is_recommended = jsonObject.optBoolean("is_recommended");
    	 is_new = jsonObject.optBoolean("is_new");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("id", id);
    	 jsonObject.put("name", name);
    	 jsonObject.put("address", address);
    	 if( photo != null ){
    	 	jsonObject.put("photo", photo.toJson());
    	 }

    	 // An empty list still writes an empty "house_layouts" array rather than omitting the key.
    	 JSONArray itemJSONArray = new JSONArray();
    	 for( int i = 0 ;i < house_layouts.size(); i++ ){
             HOUSE_LAYOUT itemData = house_layouts.get(i);
             JSONObject itemJSONObject = itemData.toJson();
             itemJSONArray.put(itemJSONObject);
         }
         jsonObject.put("house_layouts",itemJSONArray);
    	 jsonObject.put("plans_count", plans_count);
    	 jsonObject.put("telephone", telephone);
    	 jsonObject.put("is_recommended", is_recommended);
    	 jsonObject.put("is_new", is_new);

		 return jsonObject;
	 }

}
