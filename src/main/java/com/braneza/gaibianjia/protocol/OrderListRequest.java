/*
 * Converts the order-list request to and from JSON, nesting the paging block through PAGING's own
 * fromJson and toJson. The scalar fields default to 0 or "" when their keys are absent.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public PAGING paging;
    public int  status;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        {
            // A new PAGING is assigned whether or not "paging" was present, so toJson emits a
            // "paging" object for any parsed request.
            PAGING outObject = new PAGING();
            outObject.fromJson(jsonObject.optJSONObject("paging"));
            paging = outObject;
        }
        status = jsonObject.optInt("status");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);

        if (paging != null) {
            localItemObject.put("paging", paging.toJson());
        }

        // status is an int, so an absent value parses to 0 and is sent as 0, never left out.
        localItemObject.put("status", status);

        return  localItemObject;
    }
}
