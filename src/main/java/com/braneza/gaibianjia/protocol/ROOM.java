/*
 * Models a room with an id, a category, a price range, lists of photos and packages, an area and a
 * plan, and converts it to and from JSON. fromJson builds a fresh child object for each nested key
 * and hands it the matching sub-object, and it builds one element for each array entry. toJson
 * asks each non-null child for its own JSON. The constructor creates both lists because fromJson
 * appends to them and toJson iterates over them with no null check.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ROOM extends DataBaseModel {

    public String id;
    public ROOM_CATEGORY category;
    public ArrayList<PHOTO> photos;
    public ArrayList<PACKAGE> packages;
    public String area;
    public DECORATION_PLAN plan;
    public PRICE_RANGE price_range;

    public ROOM() {
        super();
        photos = new ArrayList<PHOTO>();
        packages = new ArrayList<PACKAGE>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return;
        }

        JSONObject subItemObject;
        JSONArray subItemArray;

        subItemArray = new JSONArray();

        // var for id
        id = jsonObject.optString("id");

        // var for category
        category = new ROOM_CATEGORY();
        // category is replaced even when the key is missing. The new ROOM_CATEGORY then receives
        // null and keeps a null id, icon and name, which its toJson writes as {}.
        category.fromJson(jsonObject.optJSONObject("category"));

        // var for price_range
        price_range = new PRICE_RANGE();
        price_range.fromJson(jsonObject.optJSONObject("price_range"));

        // var for array photos
        subItemArray = jsonObject.optJSONArray("photos");
        // Photos are appended to whatever the list already holds, so calling fromJson twice on one
        // instance lists each photo twice. A missing or non-array "photos" key adds nothing.
        if (null != subItemArray) {
            for (int i = 0; i < subItemArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the parse with id, category, price_range and any earlier photos already
                // set.
                subItemObject = subItemArray.getJSONObject(i);

                PHOTO itemData = new PHOTO();
                itemData.fromJson(subItemObject);

                this.photos.add(itemData);
            }
        }

        // var for array packages
        subItemArray = jsonObject.optJSONArray("packages");
        if (null != subItemArray) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);

                PACKAGE itemData = new PACKAGE();
                itemData.fromJson(subItemObject);

                this.packages.add(itemData);
            }
        }

        // var for area
        area = jsonObject.optString("area");

        // var for plan
        plan = new DECORATION_PLAN();
        plan.fromJson(jsonObject.optJSONObject("plan"));

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;

        itemJSONArray = new JSONArray();

        // var for id
        localItemObject.put("id", id);

        // var for category
        if (null != category) {
            localItemObject.put("category", category.toJson());
        }

        // var for price_range
        if (null != price_range) {
            localItemObject.put("price_range", price_range.toJson());
        }

        // var for array photos
        itemJSONArray = new JSONArray();
        // photos and packages are always written, as [] when empty, unlike the nested objects,
        // which are skipped when null.
        for (int i = 0; i < photos.size(); i++) {
            PHOTO itemData = photos.get(i);
            itemJSONObject = itemData.toJson();

            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photos", itemJSONArray);

        // var for array packages
        itemJSONArray = new JSONArray();
        for (int i = 0; i < packages.size(); i++) {
            PACKAGE itemData = packages.get(i);
            itemJSONObject = itemData.toJson();

            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("packages", itemJSONArray);

        // var for area
        localItemObject.put("area", area);

        // var for plan
        if (null != plan) {
            localItemObject.put("plan", plan.toJson());
        }

        return localItemObject;
    }
}
