/*
 * Carries only the outcome of a member-rank call: succeed, error_code and error_desc, read with
 * opt getters and written back under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMemberRankResponse extends DataBaseModel {
    public int  succeed;
    public int  error_code;
    public String  error_desc;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        // An absent error_desc becomes "", not null, so toJson always writes it after a parse.
        error_desc = jsonObject.optString("error_desc");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("succeed", succeed);
    localItemObject.put("error_code", error_code);
    localItemObject.put("error_desc", error_desc);

        return  localItemObject;
    }
}
