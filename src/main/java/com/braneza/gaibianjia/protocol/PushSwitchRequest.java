package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSwitchRequest extends DataBaseModel {
    
    public String uid;
    public String sid;
    public int ver;
    public String UUID;
    /**
     * Sent as an int. A missing or non-numeric value reads back as 0 in fromJson.
     */
    public int push_switch;
    
    public PushSwitchRequest()
    {
    }
    
    
    /**
     * A null object returns early and leaves every field unchanged. Absent strings become empty,
     * and absent ints become 0.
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
        //var for push_switch
        push_switch = jsonObject.optInt("push_switch");

    } 
    
    /**
     * Null string fields are dropped from the output. Empty strings from a prior fromJson are
     * written as empty strings.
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
        //var for push_switch
        localItemObject.put("push_switch", push_switch);
        return localItemObject;
    }
}
