package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the request for the package list: ver, uid and sid strings plus a list of id strings,
 * converted to and from JSON with the same keys.
 */
public class PackageListRequest extends DataBaseModel {
    public int ver;
    public String uid;
    public String sid;
    /**
     * Starts empty and non-null, so toJson always writes an "ids" array, [] when no ids were
     * added.
     */
    public ArrayList<String> ids = new ArrayList<String>();


    public PackageListRequest() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        new JSONArray();
        JSONArray jsonArray;

        // ver defaults to 0 when missing, and uid and sid default to "".
        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        jsonArray = jsonObject.optJSONArray("ids");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String subItem;
                // optString turns non-string elements into text, so [7,"a"] adds "7" and "a".
                subItem = jsonArray.optString(i);
                // Adds to the existing list without clearing it, so a second parse into the same
                // instance repeats the ids.
                this.ids.add(subItem);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();
        JSONArray jsonArray;


        localItemObject.put("ver", ver);
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.ids.size(); i++) {
            String itemData = ids.get(i);
            // Strings go into the array in list order, so the JSON order matches insertion order.
            jsonArray.put(itemData);
        }
        localItemObject.put("ids", jsonArray);

        return localItemObject;
    }
}
