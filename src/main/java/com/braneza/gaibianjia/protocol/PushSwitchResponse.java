package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /push/switch: only the status fields.
 */
public class PushSwitchResponse extends DataBaseModel {

    public int succeed;
    public int error_code;
    public String error_desc;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(null == jsonObject){
            return;
        }
        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_desc", error_desc);
        return localItemObject;
    }
}
