/*
 * Holds a named entry with a string url and a PHOTO icon, converting it to and from JSON under the
 * keys "name", "icon" and "url". The icon is delegated to PHOTO.fromJson and PHOTO.toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLAN_INFO_DETAILS extends DataBaseModel {
    public String name;
    public PHOTO icon;
    public String url;


    public PLAN_INFO_DETAILS() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();
        JSONObject subObject;

        name = jsonObject.optString("name");
        // A missing or non-object "icon" still results in an empty PHOTO, since PHOTO.fromJson
        // returns at once on null.
        subObject = jsonObject.optJSONObject("icon");
        PHOTO _icon = new PHOTO();
        _icon.fromJson(subObject);
        icon = _icon;
        url = jsonObject.optString("url");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();


        localItemObject.put("name", name);
        // The "icon" key is omitted only when icon is null, which a parse never leaves behind.
        if (icon != null) {
            localItemObject.put("icon", icon.toJson());
        }
        localItemObject.put("url", url);

        return localItemObject;
    }
}
