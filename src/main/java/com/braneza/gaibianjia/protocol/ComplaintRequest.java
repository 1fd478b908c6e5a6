/*
 * Request body for filing a complaint on an order: ver, uid, sid, order_id, the text, a photos
 * value and a type_id, converted to and from JSON under matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         ver = jsonObject.optInt("ver"); 
         order_id = jsonObject.optString("order_id"); 
         uid = jsonObject.optString("uid"); 
         sid = jsonObject.optString("sid"); 
         content = jsonObject.optString("content"); 
         // photos is one string here, unlike the PHOTO list in COMPLAINT. A JSON array under
         // photos would therefore be read as its text form rather than parsed into items, and it
         // is written back as that same string.
         photos = jsonObject.optString("photos"); 
         type_id = jsonObject.optString("type_id"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("ver", ver); 

        localItemObject.put("order_id", order_id); 

        localItemObject.put("uid", uid); 

        localItemObject.put("sid", sid); 

        localItemObject.put("content", content); 

        localItemObject.put("photos", photos); 

        localItemObject.put("type_id", type_id); 

        return localItemObject;
    }

    public int ver;
    public String order_id;
    public String uid;
    public String sid;
    public String content;
    public String photos;
    public String type_id;
 
}
