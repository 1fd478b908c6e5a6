/*
 * Carries the four request fields of a room lookup and maps each one to a JSON key of the same
 * name, in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequest extends DataBaseModel {
    
    public int ver;
    public String uid;
    public String sid;
    public String id;
    
    
    public RoomInfoRequest()
    {
    }
    
    
    /**
     * Absent keys give 0 for ver and "" for the strings, so {"ver":2} yields uid, sid and id all
     * empty.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input leaves every field unchanged.
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for ver
        ver = jsonObject.optInt("ver");
        //var for uid
        uid = jsonObject.optString("uid");
        //var for sid
        sid = jsonObject.optString("sid");
        //var for id
        id = jsonObject.optString("id");

    } 
    
    /**
     * ver is always written, while a null uid, sid or id is dropped because put with a null value
     * removes the key.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for ver
        localItemObject.put("ver", ver);
        //var for uid
        localItemObject.put("uid", uid);
        //var for sid
        localItemObject.put("sid", sid);
        //var for id
        localItemObject.put("id", id);
        return localItemObject;
    }
}
