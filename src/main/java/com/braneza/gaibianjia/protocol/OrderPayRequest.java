/*
 * Converts the pay request to and from JSON. Five fields use their own names as keys, but order_id
 * travels under "id" in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  order_id;
    public String  payment_id;
    public int  payment_type;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        // Reads the key "id" into order_id, and toJson writes it back under the same "id" key, so
        // changing the key in only one method breaks round trips.
        order_id = jsonObject.optString("id");
        payment_id = jsonObject.optString("payment_id");
        payment_type = jsonObject.optInt("payment_type");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("id", order_id);
    localItemObject.put("payment_id", payment_id);
    // payment_type is always written as an int; it is 0 if the parsed input lacked it.
    localItemObject.put("payment_type", payment_type);

        return  localItemObject;
    }
}
