package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUpdateRequest extends DataBaseModel {
    
    public String uid;
    public String sid;
    public int ver;
    public String UUID;
    public String channel_id;
    public String token;
    public int platform;
    
    public PushUpdateRequest()
    {
    }
    
    
    /**
     * A null object returns early and leaves every field as it was. Missing strings such as token
     * or channel_id become empty, and missing ver or platform become 0.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        
        JSONArray subItemArray;
    
        subItemArray = new JSONArray();
        
        //var for uid
        uid = jsonObject.optString("uid");
        //var for sid
        sid = jsonObject.optString("sid");
        //var for ver
        ver = jsonObject.optInt("ver");
        //var for UUID
        UUID = jsonObject.optString("UUID");
        //var for channel_id
        channel_id = jsonObject.optString("channel_id");
        //var for token
        token = jsonObject.optString("token");
        //var for platform
        platform = jsonObject.optInt("platform");

    } 
    
    /**
     * Any string field still null is omitted, because put with null removes the key. So an unset
     * token is sent with no token key at all.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
       
        itemJSONArray = new JSONArray();
        
        //var for uid
        localItemObject.put("uid", uid);
        //var for sid
        localItemObject.put("sid", sid);
        //var for ver
        localItemObject.put("ver", ver);
        //var for UUID
        localItemObject.put("UUID", UUID);
        //var for channel_id
        localItemObject.put("channel_id", channel_id);
        //var for token
        localItemObject.put("token", token);
        //var for platform
        localItemObject.put("platform", platform);
        return localItemObject;
    }
}
