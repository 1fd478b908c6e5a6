/*
 * Holds the status fields of a room lookup plus the ROOM it returns, parsed from and written to
 * JSON, with the room's own conversion handed to ROOM.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoResponse extends DataBaseModel {
    
    public int succeed;
    public int error_code;
    public String error_desc;
    public ROOM room;
    
    
    public RoomInfoResponse()
    {
    }
    
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input keeps the status fields and the room as they were.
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
        //var for room
        room = new ROOM();
        // A new ROOM is built on each parse, even with no "room" key, so room is non-null
        // afterwards and photos or packages from an earlier parse are not carried over.
        room.fromJson(jsonObject.optJSONObject("room"));

    } 
    
    /**
     * The room entry is written only while room is non-null, for instance on a fresh instance it
     * is left out.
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
        //var for room
        if(null != room){
            localItemObject.put("room",room.toJson());
        }
        return localItemObject;
    }
}
