/*
 * Parses the reply to filing a complaint, which carries only succeed, error_code and error_desc;
 * toJson writes those three keys back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         // Both integers fall back to 0 when missing or non-numeric, so an absent succeed cannot
         // be told apart from a zero one.
         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("succeed", succeed); 

        localItemObject.put("error_code", error_code); 

        localItemObject.put("error_desc", error_desc); 

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
 
}
