/*
 * Holds the status of a splash fetch and a list of SPLASH entries, and converts both to and from
 * JSON. The constructor creates the list. fromJson appends one SPLASH for each array entry, and
 * toJson rebuilds the array from the list.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashResponse extends DataBaseModel {
    
    public int succeed;
    public int error_code;
    public String error_desc;
    public ArrayList<SPLASH> splash;
    
    
    public SplashResponse()
    {
        super();
        splash = new ArrayList<SPLASH>();
    }
    
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input leaves the status fields and the list untouched.
        if(null == jsonObject){
            return;
        }
        
        JSONObject subItemObject;
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for succeed
        succeed = jsonObject.optInt("succeed");
        //var for error_code
        error_code = jsonObject.optInt("error_code");
        //var for error_desc
        error_desc = jsonObject.optString("error_desc");
        //var for array splash
        subItemArray = jsonObject.optJSONArray("splash");
        // Entries are appended to the existing list, so a second fromJson on the same instance
        // keeps the earlier entries too. A missing or non-array "splash" key adds none.
        if(null != subItemArray){
            for (int i = 0; i < subItemArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, so the
                // parse stops with the status fields and the earlier entries already stored.
                subItemObject = subItemArray.getJSONObject(i);

                SPLASH itemData = new SPLASH();
                itemData.fromJson(subItemObject);

                this.splash.add(itemData);
            }
        }

    } 
    
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;
       
        itemJSONArray = new JSONArray();
        
        //var for succeed
        localItemObject.put("succeed", succeed);
        //var for error_code
        localItemObject.put("error_code", error_code);
        //var for error_desc
        localItemObject.put("error_desc", error_desc);
        //var for array splash
        itemJSONArray = new JSONArray();
        // The array is written even when the list is empty, giving "splash":[] for a response with
        // no entries.
        for(int i = 0; i < splash.size(); i++){
            SPLASH itemData = splash.get(i);
            itemJSONObject = itemData.toJson();

            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("splash", itemJSONArray);
        return localItemObject;
    }
}
