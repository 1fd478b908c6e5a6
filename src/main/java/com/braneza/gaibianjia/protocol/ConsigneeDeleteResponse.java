/*
 * Holds the reply to a consignee delete call, with the same shape as the other consignee replies:
 * succeed, error_code, error_desc and a nested CONSIGNEE. fromJson and toJson convert between
 * these fields and a JSON object, passing the nested record to CONSIGNEE.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeDeleteResponse extends DataBaseModel
{
    public int succeed;
    public int error_code;
    public String error_desc;
    public CONSIGNEE consignee;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        // Replaced with a new instance on every parse, even when the reply carries no consignee
        // object, so code reading the field after fromJson does not need a null check.
        CONSIGNEE consignee = new CONSIGNEE();
        consignee.fromJson(jsonObject.optJSONObject("consignee"));
        this.consignee = consignee;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("succeed", succeed);
        jsonObject.put("error_code", error_code);
        jsonObject.put("error_desc", error_desc);
        if (consignee != null)
            jsonObject.put("consignee", consignee.toJson());
        return jsonObject;
    }
}
