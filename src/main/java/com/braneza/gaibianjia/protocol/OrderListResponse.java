/*
 * Reads succeed, error_code and error_desc, then turns each "orders" entry into an ORDER appended
 * to orders. It always replaces paged with a new PAGED parsed from "paged", which gets null when
 * that key is missing. Parse only; there is no toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the user's orders ("orders") and its PAGED state.
 */
public class OrderListResponse extends DataBaseModel {
    public int  succeed;
    public int  error_code;
    public String  error_desc;
    public ArrayList<ORDER> orders = new ArrayList<ORDER>();
    public PAGED paged;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
        // Null returns at once, leaving the status fields and the list untouched.
        if (jsonObject == null)
            return;

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        JSONArray itemArray = jsonObject.optJSONArray("orders");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                ORDER item = new ORDER();
                // getJSONObject throws JSONException if an entry is not an object, leaving the
                // orders added so far in place and paged unset.
                item.fromJson(itemArray.getJSONObject(i));
                orders.add(item);
            }
        }
        PAGED pagedItem = new PAGED();
        pagedItem.fromJson(jsonObject.optJSONObject("paged"));
        paged = pagedItem;
    }
}
