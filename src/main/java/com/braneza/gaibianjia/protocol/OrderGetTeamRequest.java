/*
 * Converts the get-team request between its four fields and same-named JSON keys. fromJson yields
 * 0 or "" for absent keys, and toJson writes all four back, leaving out any string that is still
 * null.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGetTeamRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  order_id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    // A null input returns before any field is touched, so values already set on the instance are
    // kept.
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        order_id = jsonObject.optString("order_id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("order_id", order_id);

        return  localItemObject;
    }
}
