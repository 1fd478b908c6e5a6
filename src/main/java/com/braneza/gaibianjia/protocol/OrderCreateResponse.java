/*
 * Reads and writes the create-order reply: succeed, error_code and error_desc at the top level,
 * plus a nested "order" object handed to ORDER.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateResponse extends DataBaseModel {
    public int  succeed;
    public int  error_code;
    public String  error_desc;
    public ORDER order;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        {
            // A fresh ORDER is built and assigned even when "order" is absent, in which case
            // optJSONObject passes null to ORDER.fromJson; order is therefore non-null after a
            // parse that does not throw.
            ORDER outObject = new ORDER();
            outObject.fromJson(jsonObject.optJSONObject("order"));
            order = outObject;
        }
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("succeed", succeed);
    localItemObject.put("error_code", error_code);
    localItemObject.put("error_desc", error_desc);

        if (order != null) {
            localItemObject.put("order", order.toJson());
        }

        return  localItemObject;
    }
}
