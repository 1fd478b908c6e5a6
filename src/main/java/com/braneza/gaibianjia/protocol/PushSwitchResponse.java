/*
 * Reads only succeed from the /push/switch reply; a null object leaves it as it was, and a missing
 * key gives 0.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /push/switch: whether it succeeded.
 */
public class PushSwitchResponse extends DataBaseModel {

    public int succeed;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        succeed = jsonObject.optInt("succeed");
    }
}
