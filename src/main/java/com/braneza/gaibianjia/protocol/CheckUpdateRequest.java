/*
 * Request body for an update check: the ver, uid and sid fields plus the client type and client
 * version. toJson serializes them and fromJson reads them back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         ver = jsonObject.optInt("ver"); 
         uid = jsonObject.optString("uid"); 
         sid = jsonObject.optString("sid"); 
         // client_type is read as an int while client_ver stays a string, so a version such as
         // 1.2.3 passes through untouched.
         client_type = jsonObject.optInt("client_type"); 
         client_ver = jsonObject.optString("client_ver"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        // Keys are written with the same names fromJson reads, so a request can be rebuilt from
        // its own output.
        localItemObject.put("ver", ver); 

        localItemObject.put("uid", uid); 

        localItemObject.put("sid", sid); 

        localItemObject.put("client_type", client_type); 

        localItemObject.put("client_ver", client_ver); 

        return localItemObject;
    }

    public int ver;
    public String uid;
    public String sid;
    public int client_type;
    public String client_ver;
 
}
