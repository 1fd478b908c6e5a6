/*
 * Maps an order-creation request between public fields and a flat JSON object that uses the same
 * key names. fromJson copies the scalars with opt getters, so a missing string becomes "" and a
 * missing int becomes 0. It then appends each entry of the "groups" and "items" arrays as a
 * string. toJson writes every field back and always emits both arrays, as [] when a list is empty.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  plan_id;
    public String  service;
    /**
     * Only fromJson adds to this list, and it appends without clearing, so parsing into an
     * instance that already holds entries keeps the old ones ahead of the new ones; items behaves
     * the same way.
     */
    public ArrayList<String> groups = new ArrayList<String>();       // String
    public ArrayList<String> items = new ArrayList<String>();       // String
    public String  promo_code;
    public String  consignee_id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        plan_id = jsonObject.optString("plan_id");

        service = jsonObject.optString("service");


        {
            // A missing or non-array "groups" gives null here and leaves the list unchanged; a
            // numeric element such as 7 is stored as the string "7" by optString.
            itemArray = jsonObject.optJSONArray("groups");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    groups.add(itemArray.optString(i));
                }
            }
        }

        {
            itemArray = jsonObject.optJSONArray("items");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    items.add(itemArray.optString(i));
                }
            }
        }

        promo_code = jsonObject.optString("promo_code");
        consignee_id = jsonObject.optString("consignee_id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    // org.json removes a key when put receives null, so a null uid, sid or other string field is
    // left out of the output rather than written as null.
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("plan_id", plan_id);
    localItemObject.put("service", service);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            itemJSONArray.put(groups.get(i));
        }
        localItemObject.put("groups", itemJSONArray);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            itemJSONArray.put(items.get(i));
        }
        localItemObject.put("items", itemJSONArray);
    localItemObject.put("promo_code", promo_code);

    localItemObject.put("consignee_id", consignee_id);

        return  localItemObject;
    }
}
