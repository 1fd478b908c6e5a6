/*
 * Carries a single integer push setting to and from JSON under the key push.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CONFIG extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         // optInt gives 0 when push is missing or not numeric, so an absent value and an explicit
         // zero read the same.
         push = jsonObject.optInt("push"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("push", push); 

        return localItemObject;
    }

    public int push;
 
}
