/*
 * Reads error_code, error_desc and each "payments" entry as a PAYMENT appended to payments; there
 * is no succeed field, no paging and no toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment methods offered for an order ("payments").
 */
public class OrderPaymentsResponse extends DataBaseModel {
    public int  error_code;
    public String  error_desc;
    public ArrayList<PAYMENT> payments = new ArrayList<PAYMENT>();

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    // Null input returns with payments empty, or as an earlier call left it.
    if (jsonObject == null)
        return;

        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        JSONArray itemArray = jsonObject.optJSONArray("payments");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                PAYMENT item = new PAYMENT();
                item.fromJson(itemArray.getJSONObject(i));
                // Appended, so parsing twice into one object repeats the payments.
                payments.add(item);
            }
        }
    }
}
