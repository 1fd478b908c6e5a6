/*
 * Asks for a page of consignees, carrying a nested PAGING block plus uid and sid, and converts
 * these to and from JSON. Paging goes through PAGING's own fromJson and toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeListRequest extends DataBaseModel
{
    public PAGING paging;
    public String uid;
    public String sid;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

        // A new PAGING always replaces the field, even when the key is missing; PAGING.fromJson
        // then receives null.
        PAGING paging = new PAGING();
        paging.fromJson(jsonObject.optJSONObject("paging"));
        this.paging = paging;
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
    }

    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        // The paging key is omitted when the field is null, for example on a request whose paging
        // was never set.
        if (paging != null)
            jsonObject.put("paging", paging.toJson());
        jsonObject.put("uid", uid);
        jsonObject.put("sid", sid);
        return jsonObject;
    }
}
