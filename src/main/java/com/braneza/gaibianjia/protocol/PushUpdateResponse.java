/*
 * Holds the succeed, error_code and error_desc status of a call and maps each one to a JSON key of
 * the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUpdateResponse extends DataBaseModel {
    
    public int succeed;
    public int error_code;
    public String error_desc;
    
    
    public PushUpdateResponse()
    {
    }
    
    
    /**
     * Absent keys give 0 for the ints and "" for error_desc, so {"error_code":5} leaves succeed 0
     * and error_desc empty.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input keeps the previous values.
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for succeed
        succeed = jsonObject.optInt("succeed");
        //var for error_code
        error_code = jsonObject.optInt("error_code");
        //var for error_desc
        error_desc = jsonObject.optString("error_desc");

    } 
    
    /**
     * error_desc is omitted only while it is null, because put removes the key for a null value,
     * and the ints are always written.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for succeed
        localItemObject.put("succeed", succeed);
        //var for error_code
        localItemObject.put("error_code", error_code);
        //var for error_desc
        localItemObject.put("error_desc", error_desc);
        return localItemObject;
    }
}
