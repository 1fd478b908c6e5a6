/*
 * Parses the update check reply: the status fields succeed, error_code and error_desc, an integer
 * type, alert title and body text, and a url. toJson writes the same keys back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         // Integer fields fall back to 0 when missing or not numeric, so a reply lacking succeed
         // reads the same as one with succeed 0.
         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 
         type = jsonObject.optInt("type"); 
         alert_title = jsonObject.optString("alert_title"); 
         alert_body = jsonObject.optString("alert_body"); 
         // url is copied as text; nothing here checks or opens it.
         url = jsonObject.optString("url"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("succeed", succeed); 

        localItemObject.put("error_code", error_code); 

        localItemObject.put("error_desc", error_desc); 

        localItemObject.put("type", type); 

        localItemObject.put("alert_title", alert_title); 

        localItemObject.put("alert_body", alert_body); 

        localItemObject.put("url", url); 

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
    public int type;
    public String alert_title;
    public String alert_body;
    public String url;
 
}
