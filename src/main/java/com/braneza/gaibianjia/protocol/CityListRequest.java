/*
 * Request body for fetching the city list. It holds only the ver, uid and sid fields that the
 * other requests in this package also carry, converted to and from JSON under the same key names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         // ver reads as 0 when absent or non-numeric.
         ver = jsonObject.optInt("ver"); 
         uid = jsonObject.optString("uid"); 
         sid = jsonObject.optString("sid"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("ver", ver); 

        localItemObject.put("uid", uid); 

        localItemObject.put("sid", sid); 

        return localItemObject;
    }

    public int ver;
    public String uid;
    public String sid;
 
}
