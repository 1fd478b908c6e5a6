/*
 * Identifies the consignee to delete by the string in consignee, sent together with uid and sid,
 * and maps these three fields to and from a JSON object with matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeDeleteRequest extends DataBaseModel
{
    public String consignee;
    public String uid;
    public String sid;

    /**
     * Null input leaves all three fields as they were; absent keys read as empty strings, so a
     * parsed request has no null fields.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

        consignee = jsonObject.optString("consignee");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("consignee", consignee);
        jsonObject.put("uid", uid);
        jsonObject.put("sid", sid);
        return jsonObject;
    }
}
