package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash entry. The begin, update and end times are kept as the raw strings received and are not
 * parsed or checked.
 */
public class SPLASH extends DataBaseModel {
    
    public int splash_id;
    public PHOTO photo;
    public String url;
    public String begin_time;
    public String update_time;
    public String end_time;
    
    
    public SPLASH()
    {
    }
    
    
    /**
     * A null object leaves all fields unchanged. A missing splash_id reads as 0, missing strings
     * as empty, and photo is always a new PHOTO.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for splash_id
        splash_id = jsonObject.optInt("splash_id");
        //var for photo
        photo = new PHOTO();
        photo.fromJson(jsonObject.optJSONObject("photo"));
        //var for url
        url = jsonObject.optString("url");
        //var for begin_time
        begin_time = jsonObject.optString("begin_time");
        //var for update_time
        update_time = jsonObject.optString("update_time");
        //var for end_time
        end_time = jsonObject.optString("end_time");

    } 
    
    /**
     * Null time strings are dropped from the output. photo is written whenever it is non-null.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for splash_id
        localItemObject.put("splash_id", splash_id);
        //var for photo
        if(null != photo){
            localItemObject.put("photo",photo.toJson());
        }
        //var for url
        localItemObject.put("url", url);
        //var for begin_time
        localItemObject.put("begin_time", begin_time);
        //var for update_time
        localItemObject.put("update_time", update_time);
        //var for end_time
        localItemObject.put("end_time", end_time);
        return localItemObject;
    }
}
