/*
 * Maps one comment record (its user id, text and creation time) between a JSON object and three
 * public string fields. fromJson reads the fields and toJson writes them back under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COMMENT extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       // A null object leaves every field as it was.
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         user_id = jsonObject.optString("user_id"); 
         content = jsonObject.optString("content"); 
         created_at = jsonObject.optString("created_at"); 

       }
    }

    /**
     * Builds a new JSONObject on each call.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("user_id", user_id); 

        localItemObject.put("content", content); 

        localItemObject.put("created_at", created_at); 

        return localItemObject;
    }

    public String user_id;
    public String content;
    public String created_at;
 
}
