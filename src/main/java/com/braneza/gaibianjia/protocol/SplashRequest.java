/*
 * Carries only the ver number of a splash request, read from and written to the "ver" key.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashRequest extends DataBaseModel {
    
    public int ver;
    
    
    public SplashRequest()
    {
    }
    
    
    /**
     * A missing or non-numeric "ver" becomes 0, and a null object leaves ver unchanged.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for ver
        ver = jsonObject.optInt("ver");

    } 
    
    /**
     * ver is always written, so a fresh request gives {"ver":0}.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for ver
        localItemObject.put("ver", ver);
        return localItemObject;
    }
}
