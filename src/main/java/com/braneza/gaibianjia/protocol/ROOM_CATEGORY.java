/*
 * Models a room category with an id, a PHOTO icon and a name, mapped to JSON keys of the same
 * names. The icon is converted through PHOTO's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ROOM_CATEGORY extends DataBaseModel {
    
    public String id;
    public PHOTO icon;
    public String name;
    
    
    public ROOM_CATEGORY()
    {
    }
    
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null input leaves the id, icon and name as they were.
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for id
        id = jsonObject.optString("id");
        //var for icon
        icon = new PHOTO();
        // icon is replaced by a new PHOTO even when "icon" is absent, so after any fromJson with a
        // non-null object toJson emits an icon entry.
        icon.fromJson(jsonObject.optJSONObject("icon"));
        //var for name
        name = jsonObject.optString("name");

    } 
    
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for id
        localItemObject.put("id", id);
        //var for icon
        if(null != icon){
            localItemObject.put("icon",icon.toJson());
        }
        //var for name
        localItemObject.put("name", name);
        return localItemObject;
    }
}
