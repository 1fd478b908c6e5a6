/*
 * Holds an image's width and height and two strings, thumb and large, copied one-to-one from and
 * to JSON keys of the same names. PAYMENT, PLANINFO, PRODUCT, PLAN_INFO_DETAILS and
 * PRODUCT_CATEGORY embed it as a nested object.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PHOTO extends DataBaseModel {
    public int width;
    public int height;
    public String thumb;
    public String large;


    public PHOTO() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field as it was, which for a new PHOTO is 0 and null.
        if (jsonObject == null)
            return;
        new JSONArray();

        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");
        thumb = jsonObject.optString("thumb");
        large = jsonObject.optString("large");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("width", width);
        localItemObject.put("height", height);
        // org.json's put removes a mapping when the value is null, so a null thumb or large is
        // left out of the output.
        localItemObject.put("thumb", thumb);
        localItemObject.put("large", large);

        return localItemObject;
    }
}
