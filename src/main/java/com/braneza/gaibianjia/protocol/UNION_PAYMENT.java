/*
 * Wraps a single tn string, mapped to the "tn" JSON key in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UNION_PAYMENT extends DataBaseModel {
    
    public String tn;
    
    
    public UNION_PAYMENT()
    {
    }
    
    
    /**
     * A missing "tn" becomes an empty string, and a null object leaves tn as it was.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for tn
        tn = jsonObject.optString("tn");

    } 
    
    /**
     * A null tn is left out because put removes the key, so a fresh instance serializes to {}.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for tn
        localItemObject.put("tn", tn);
        return localItemObject;
    }
}
