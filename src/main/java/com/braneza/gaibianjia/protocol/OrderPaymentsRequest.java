/*
 * Converts the payments request between four fields and JSON, with order_id carried under the key
 * "id" as in the pay request.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPaymentsRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  order_id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        // An absent "id" leaves order_id as "", and toJson sends it back as "id":"" rather than
        // leaving it out; only a null field is dropped.
        order_id = jsonObject.optString("id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("id", order_id);

        return  localItemObject;
    }
}
