/*
 * Holds one complaint as read from or sent to the server: identifiers, text, a list of PHOTO
 * entries, handler contact and result, several time strings, an ADVICE_TYPE, a status code and a
 * follow-up comment. fromJson fills the fields from a JSON object and hands each photo and the
 * type to their own fromJson. toJson rebuilds an object with the same keys, using their toJson.
 * Both directions use identical key names, so a value survives a toJson then fromJson round trip.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COMPLAINT extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         id = jsonObject.optString("id"); 
         sn = jsonObject.optString("sn"); 
         order_id = jsonObject.optString("order_id"); 
         content = jsonObject.optString("content"); 
         // optJSONArray yields null when photos is absent or not an array, so the loop is skipped
         // and the list keeps its contents. When the array is present, each entry is appended
         // without clearing first, so calling fromJson twice on one instance doubles the photos.
         jsonArray = jsonObject.optJSONArray("photos"); 
         if (jsonArray != null) 
         { 
            int count = jsonArray.length();
            for ( int i = 0; i < count; i++ ) 
            { 
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse with the earlier fields already set.
                JSONObject oj = jsonArray.getJSONObject(i);
                PHOTO item = new PHOTO();
                item.fromJson(oj);
                photos.add(item);
            } 
         }
         handle_user = jsonObject.optString("handle_user"); 
         handle_mobile = jsonObject.optString("handle_mobile"); 
         handle_result = jsonObject.optString("handle_result"); 
         expected_time = jsonObject.optString("expected_time"); 
         accepted_time = jsonObject.optString("accepted_time"); 
         complish_time = jsonObject.optString("complish_time"); 
         // type always gets a fresh ADVICE_TYPE, even when the type key is missing, so after any
         // non-null parse toJson will emit it.
         ADVICE_TYPE typeItem = new ADVICE_TYPE();
         typeItem.fromJson(jsonObject.optJSONObject("type"));
         type = typeItem;  
         status = jsonObject.optInt("status"); 
         comment = jsonObject.optString("comment"); 
         comment_at = jsonObject.optString("comment_at"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("id", id); 

        localItemObject.put("sn", sn); 

        localItemObject.put("order_id", order_id); 

        localItemObject.put("content", content); 

        itemJSONArray = new JSONArray();
        for ( int i = 0; i < photos.size(); i++ ) 
        {
            PHOTO itemData = photos.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photos", itemJSONArray); 

        localItemObject.put("handle_user", handle_user); 

        localItemObject.put("handle_mobile", handle_mobile); 

        localItemObject.put("handle_result", handle_result); 

        localItemObject.put("expected_time", expected_time); 

        localItemObject.put("accepted_time", accepted_time); 

        localItemObject.put("complish_time", complish_time); 

        if (type != null)
        {
            localItemObject.put("type", type.toJson()); 
        }

        localItemObject.put("status", status); 

        localItemObject.put("comment", comment); 

        localItemObject.put("comment_at", comment_at); 

        return localItemObject;
    }

    public String id;
    public String sn;
    public String order_id;
    public String content;
    public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
    public String handle_user;
    public String handle_mobile;
    public String handle_result;
    public String expected_time;
    public String accepted_time;
    public String complish_time;
    public ADVICE_TYPE type;
    public int status;
    public String comment;
    public String comment_at;
 
}
