/*
 * Converts the order-info request between its four fields and same-named JSON keys. Absent keys
 * parse to 0 or "", and toJson writes every field, leaving out strings that are null.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        // The key here is plain "id", while the get-team request sends the order under "order_id".
        id = jsonObject.optString("id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("id", id);

        return  localItemObject;
    }
}
