/*
 * Maps a consignee's six string fields to and from a flat JSON object whose keys match the field
 * names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A consignee: the contact and decoration address an order is made for.
 */
public class CONSIGNEE extends DataBaseModel {
    public String id;
    public String name;
    public String phone;
    public String city;
    public String building;
    public String address;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field unchanged.
        if (jsonObject == null)
            return;

        // optString never returns null, so after parsing every field is a non-null string,
        // possibly empty.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        phone = jsonObject.optString("phone");
        city = jsonObject.optString("city");
        building = jsonObject.optString("building");
        address = jsonObject.optString("address");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A field still null is not written, since JSONObject.put with a null value removes the
        // key; a consignee that was never parsed yields an object missing those keys.
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("phone", phone);
        localItemObject.put("city", city);
        localItemObject.put("building", building);
        localItemObject.put("address", address);

        return localItemObject;
    }
}
