/*
 * Holds the reply to a consignee create call: an integer succeed value, an error code and error
 * text, and the returned CONSIGNEE. fromJson fills these from the reply object and toJson writes
 * them back out, delegating the nested record to CONSIGNEE's own methods.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeCreateResponse extends DataBaseModel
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
        // A fresh CONSIGNEE replaces the field even when the key is absent or not an object, in
        // which case its fromJson receives null; the field is therefore non-null after any parse
        // that passes the null check.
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
