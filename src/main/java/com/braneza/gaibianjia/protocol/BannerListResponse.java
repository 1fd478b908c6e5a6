/*
 * Holds the banner list reply: a list of BANNER objects plus status fields. fromJson turns each
 * array element into a BANNER and toJson turns each back, so the two keep array order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListResponse extends DataBaseModel  {

	public ArrayList<BANNER> banners = new ArrayList<BANNER>();
	public int succeed;
	public int error_code;
	public String error_desc;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 // Banners are parsed before the status fields; if an element is not an object,
    	 // getJSONObject throws and the status fields are not read.
    	 jType = jsonObject.optJSONArray("banners");
    	 if (null != jType) {
    		 for (int i = 0; i < jType.length(); i++) {
    			 JSONObject jNumber = jType.getJSONObject(i);
    			 BANNER number = new BANNER();
    			 number.fromJson(jNumber);
    			 // Entries accumulate across calls on the same response, since the list is never
    			 // cleared here.
    			 banners.add(number);
    		 }
    	 }
    	 succeed = jsonObject.optInt("succeed");
    	 error_code = jsonObject.optInt("error_code");
    	 error_desc = jsonObject.optString("error_desc");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();

    	 JSONArray itemJSONArray = new JSONArray();
    	 for( int i = 0 ;i < banners.size(); i++ ){
             BANNER itemData = banners.get(i);
             JSONObject itemJSONObject = itemData.toJson();
             itemJSONArray.put(itemJSONObject);
         }
         jsonObject.put("banners",itemJSONArray);
		 jsonObject.put("succeed", succeed);
    	 jsonObject.put("error_code", error_code);
    	 jsonObject.put("error_desc", error_desc);

		 return jsonObject;
	 }

}
