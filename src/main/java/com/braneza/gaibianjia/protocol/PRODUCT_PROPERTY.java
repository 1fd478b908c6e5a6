package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one product property as an id, name and value, all strings, copied to and from JSON keys
 * of the same names; PRODUCT keeps a list of these.
 */
public class PRODUCT_PROPERTY extends DataBaseModel {
    public String id;
    public String name;
    public String value;


    public PRODUCT_PROPERTY() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();

        // optString returns "" for missing keys and the text of numbers or booleans, so
        // {"value":true} gives "true".
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        value = jsonObject.optString("value");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        // A null field is dropped from the output because org.json's put removes the key for null.
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("value", value);

        return localItemObject;
    }
}
