/*
 * Converts one home-page banner, with text, a link, a type and a nested PHOTO, to and from JSON.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BANNER  extends DataBaseModel  {

	public String id;
	public String content;// 广告语
	public PHOTO photo;// 首页广告图
	public String url;// H5页面链接
	public int type; // 广告类型
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 id = jsonObject.optString("id");
    	 content = jsonObject.optString("content");
    	 // A new PHOTO is always made and assigned, even when the "photo" key is absent, so photo
    	 // is non-null after this method unless PHOTO.fromJson throws.
    	 PHOTO object_photo = new PHOTO();
    	 object_photo.fromJson(jsonObject.optJSONObject("photo"));
    	 photo = object_photo;
    	 url = jsonObject.optString("url");
    	 type = jsonObject.optInt("type");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("id", id);
    	 jsonObject.put("content", content);
    	 // Only a photo left null, as on an object never parsed, is skipped here.
    	 if( photo != null ){
    	 	jsonObject.put("photo", photo.toJson());
    	 }
    	 jsonObject.put("url", url);
    	 jsonObject.put("type", type);

		 return jsonObject;
	 }

}
