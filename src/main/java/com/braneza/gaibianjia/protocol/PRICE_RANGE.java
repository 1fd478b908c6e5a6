/*
 * Holds a low and high bound as strings, copied to and from the JSON keys "low" and "high" with no
 * numeric parsing or ordering check.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends DataBaseModel {
    public String low;
    public String high;


    public PRICE_RANGE() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();

        // optString converts a numeric JSON value to text, so {"low":1200} gives low = "1200", and
        // a missing key gives "".
        low = jsonObject.optString("low");
        high = jsonObject.optString("high");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("low", low);
        localItemObject.put("high", high);

        return localItemObject;
    }
}
