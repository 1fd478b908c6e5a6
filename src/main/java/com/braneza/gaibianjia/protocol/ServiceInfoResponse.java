/*
 * Holds the status fields of a service lookup plus the DECORATION_SERVICE it returns, with that
 * object's conversion handed to its own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoResponse extends DataBaseModel {
    
    public int succeed;
    public int error_code;
    public String error_desc;
    public DECORATION_SERVICE service;
    
    
    public ServiceInfoResponse()
    {
    }
    
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input keeps the status fields and the service as they were.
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
        //var for service
        service = new DECORATION_SERVICE();
        // A new DECORATION_SERVICE is created on every parse, even without a "service" key, so
        // service is non-null afterwards and nothing from an earlier parse survives in it.
        service.fromJson(jsonObject.optJSONObject("service"));

    } 
    
    /**
     * The service entry is written only while service is non-null, so a fresh instance emits just
     * the three status keys, with error_desc also dropped while null.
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
        //var for service
        if(null != service){
            localItemObject.put("service",service.toJson());
        }
        return localItemObject;
    }
}
