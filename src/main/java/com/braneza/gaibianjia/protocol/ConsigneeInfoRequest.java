/*
 * Asks for one consignee by the string in id, alongside uid and sid, and converts these three
 * fields to and from JSON keys of the same names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeInfoRequest extends DataBaseModel
{
    public String id;
    public String uid;
    public String sid;

    /**
     * Returns early on null, keeping previous values; a key that is absent reads as an empty
     * string.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

        id = jsonObject.optString("id");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("id", id);
        jsonObject.put("uid", uid);
        jsonObject.put("sid", sid);
        return jsonObject;
    }
}
