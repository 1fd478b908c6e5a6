/*
 * Holds the status of a call, namely succeed, error_code and error_desc, read from and written to
 * JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductUnfavoriteResponse extends DataBaseModel {
    
    public int succeed;
    public int error_code;
    public String error_desc;
    
    
    public ProductUnfavoriteResponse()
    {
    }
    
    
    /**
     * Absent keys give 0 for both ints and an empty string for error_desc, so a body of
     * {"succeed":1} leaves error_code 0 and error_desc "".
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input leaves all three fields unchanged.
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
     * Both ints are always written, while error_desc is dropped while it is still null, as on a
     * fresh instance.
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
