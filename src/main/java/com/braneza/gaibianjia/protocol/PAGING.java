/*
 * Maps a pagination pair, a page number and a page size, between a JSON object and two int fields,
 * reading and writing the same two keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAGING extends DataBaseModel {
    public int page;
    public int per_page;


    public PAGING() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();

        // optInt turns a missing or non-numeric key into 0, so an empty object leaves both page
        // and per_page at 0.
        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        // Both keys are always written, even when the value is 0.
        localItemObject.put("page", page);
        localItemObject.put("per_page", per_page);

        return localItemObject;
    }
}
