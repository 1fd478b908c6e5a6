package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the plan collect request fields (ver, uid, sid, a contact name and phone, an order id,
 * plan_id, price, area and address) and converts them to and from a flat JSON object.
 */
public class PlanCollectRequest extends DataBaseModel {
    public int ver;
    public String uid;
    public String sid;
    public String name;
    public String phone;
    /**
     * Held as order_id in Java but stored under the JSON key "id" in both directions.
     */
    public String order_id;
    public String plan_id;
    public String price;
    public String area;
    public String address;


    public PlanCollectRequest() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        name = jsonObject.optString("name");
        phone = jsonObject.optString("phone");
        // The JSON key is "id", not "order_id", so {"id":"9"} sets order_id to "9".
        order_id = jsonObject.optString("id");
        plan_id = jsonObject.optString("plan_id");
        // price and area stay strings; a numeric JSON value such as 80 becomes "80".
        price = jsonObject.optString("price");
        area = jsonObject.optString("area");
        address = jsonObject.optString("address");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("ver", ver);
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        localItemObject.put("name", name);
        localItemObject.put("phone", phone);
        // Writes order_id back under "id", matching fromJson, so a round trip keeps the value in
        // the same key.
        localItemObject.put("id", order_id);
        localItemObject.put("plan_id", plan_id);
        localItemObject.put("price", price);
        localItemObject.put("area", area);
        localItemObject.put("address", address);

        return localItemObject;
    }
}
