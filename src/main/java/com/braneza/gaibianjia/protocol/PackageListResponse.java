/*
 * Carries the package list response: status fields succeed, error_code and error_desc, plus a list
 * of PACKAGE_ITEM entries. fromJson builds one PACKAGE_ITEM per array element through its own
 * fromJson. toJson writes the status fields and serializes each entry back into a "packages"
 * array.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListResponse extends DataBaseModel {
    /**
     * succeed and error_code are ints read with optInt, so a response missing them reads as 0 for
     * both.
     */
    public int succeed;
    public int error_code;
    public String error_desc;
    public ArrayList<PACKAGE_ITEM> packages = new ArrayList<PACKAGE_ITEM>();


    public PackageListResponse() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves the previous status and package list untouched.
        if (jsonObject == null)
            return;
        JSONObject subObject;

        new JSONArray();
        JSONArray jsonArray;

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        // A missing or non-array "packages" leaves the list as it was, so a failed response with
        // no array gives an empty list on a new instance.
        jsonArray = jsonObject.optJSONArray("packages");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException on a non-object element, stopping the parse
                // after the status fields are already set.
                subObject = jsonArray.getJSONObject(i);
                PACKAGE_ITEM subItem = new PACKAGE_ITEM();
                subItem.fromJson(subObject);
                // Appending means a reused response object accumulates packages across parses.
                this.packages.add(subItem);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();
        JSONArray jsonArray;


        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_desc", error_desc);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.packages.size(); i++) {
            PACKAGE_ITEM itemData = packages.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        // "packages" is always present in the output, [] when empty.
        localItemObject.put("packages", jsonArray);

        return localItemObject;
    }
}
