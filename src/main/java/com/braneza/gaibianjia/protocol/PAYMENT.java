/*
 * Converts a payment entry (an id, a name, a numeric type and a nested PHOTO icon) to and from
 * JSON. fromJson hands the "icon" object to PHOTO.fromJson, and toJson nests PHOTO.toJson under
 * the same key.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAYMENT extends DataBaseModel {
    public String id;
    public String name;
    public PHOTO icon;
    public int type;


    public PAYMENT() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();
        JSONObject subObject;

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        // When "icon" is absent or not an object, optJSONObject yields null and PHOTO.fromJson
        // returns at once. icon is then still set, to an empty PHOTO rather than null.
        subObject = jsonObject.optJSONObject("icon");
        PHOTO _icon = new PHOTO();
        _icon.fromJson(subObject);
        icon = _icon;
        type = jsonObject.optInt("type");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("id", id);
        localItemObject.put("name", name);
        // icon is null only if fromJson never ran on a non-null object or a caller cleared it; the
        // key is then left out.
        if (icon != null) {
            localItemObject.put("icon", icon.toJson());
        }
        localItemObject.put("type", type);

        return localItemObject;
    }
}
