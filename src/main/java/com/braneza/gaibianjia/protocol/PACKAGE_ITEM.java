/*
 * Holds one package line, made of an id, an int count and a nested product, and converts it to
 * JSON by handing the product to PRODUCT.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PACKAGE_ITEM extends DataBaseModel {
    public String  id;
    public int  count;
    public PRODUCT product;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        id = jsonObject.optString("id");
        // optInt gives 0 both for a missing count and for a non-numeric one.
        count = jsonObject.optInt("count");
        {
            // product is set to a new PRODUCT even when the key is absent, so it is non-null after
            // a parse that does not throw.
            PRODUCT outObject = new PRODUCT();
            outObject.fromJson(jsonObject.optJSONObject("product"));
            product = outObject;
        }
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("id", id);
    localItemObject.put("count", count);

        if (product != null) {
            localItemObject.put("product", product.toJson());
        }

        return  localItemObject;
    }
}
