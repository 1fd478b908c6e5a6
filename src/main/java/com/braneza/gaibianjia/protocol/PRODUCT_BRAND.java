package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a brand id and name as strings, copied to and from the JSON keys "id" and "name"; PRODUCT
 * nests it under "brand".
 */
public class PRODUCT_BRAND extends DataBaseModel {
    public String id;
    public String name;


    public PRODUCT_BRAND() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();

        // Missing keys give "", and a numeric id such as 42 becomes "42" through optString.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("id", id);
        localItemObject.put("name", name);

        return localItemObject;
    }
}
