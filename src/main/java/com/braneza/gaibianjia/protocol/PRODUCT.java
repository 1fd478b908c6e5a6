package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one product record and converts it to and from JSON. It has scalar fields, a nested
 * PRODUCT_BRAND, and lists of PHOTO and PRODUCT_PROPERTY children. fromJson reads scalars with the
 * opt getters, builds the brand through PRODUCT_BRAND.fromJson and appends one child per array
 * element. toJson writes the same keys back, recursing into each child's toJson.
 */
public class PRODUCT extends DataBaseModel {
    public String id;
    public String category_id;
    public PRODUCT_BRAND brand;
    public String sn;
    public String name;
    public String unit;
    /**
     * price and current_price stay strings exactly as optString returns them; nothing here parses
     * or compares them.
     */
    public String price;
    public String current_price;
    public int favorites_count;
    public boolean is_favorited;
    /**
     * Both lists start empty and non-null, so toJson can loop without null checks.
     */
    public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
    public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<PRODUCT_PROPERTY>();
    public String created_at;
    public String updated_at;


    public PRODUCT() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field, including the lists, as it was.
        if (jsonObject == null)
            return;
        JSONObject subObject;

        new JSONArray();
        JSONArray jsonArray;

        id = jsonObject.optString("id");
        category_id = jsonObject.optString("category_id");
        // brand is always replaced by a new PRODUCT_BRAND, empty when "brand" is missing or not an
        // object.
        subObject = jsonObject.optJSONObject("brand");
        PRODUCT_BRAND _brand = new PRODUCT_BRAND();
        _brand.fromJson(subObject);
        brand = _brand;
        sn = jsonObject.optString("sn");
        name = jsonObject.optString("name");
        unit = jsonObject.optString("unit");
        price = jsonObject.optString("price");
        current_price = jsonObject.optString("current_price");
        favorites_count = jsonObject.optInt("favorites_count");
        is_favorited = jsonObject.optBoolean("is_favorited");
        // Entries are appended without clearing the list first. Reusing one instance for two
        // parses keeps the earlier photos, so three photos parsed twice gives six.
        jsonArray = jsonObject.optJSONArray("photos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for a non-object element, stopping the parse
                // partway, with the earlier fields already assigned.
                subObject = jsonArray.getJSONObject(i);
                PHOTO subItem = new PHOTO();
                subItem.fromJson(subObject);
                this.photos.add(subItem);
            }
        }
        jsonArray = jsonObject.optJSONArray("properties");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                subObject = jsonArray.getJSONObject(i);
                PRODUCT_PROPERTY subItem = new PRODUCT_PROPERTY();
                subItem.fromJson(subObject);
                this.properties.add(subItem);
            }
        }
        // created_at and updated_at are kept as the raw strings from JSON, "" when absent.
        created_at = jsonObject.optString("created_at");
        updated_at = jsonObject.optString("updated_at");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();
        JSONArray jsonArray;


        localItemObject.put("id", id);
        localItemObject.put("category_id", category_id);
        // brand is written only when non-null, while every string field is put directly. A null
        // string drops its key because org.json removes a mapping on a null value.
        if (brand != null) {
            localItemObject.put("brand", brand.toJson());
        }
        localItemObject.put("sn", sn);
        localItemObject.put("name", name);
        localItemObject.put("unit", unit);
        localItemObject.put("price", price);
        localItemObject.put("current_price", current_price);
        localItemObject.put("favorites_count", favorites_count);
        localItemObject.put("is_favorited", is_favorited);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.photos.size(); i++) {
            PHOTO itemData = photos.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        // "photos" and "properties" are always written, as [] when the list is empty.
        localItemObject.put("photos", jsonArray);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.properties.size(); i++) {
            PRODUCT_PROPERTY itemData = properties.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        localItemObject.put("properties", jsonArray);
        localItemObject.put("created_at", created_at);
        localItemObject.put("updated_at", updated_at);

        return localItemObject;
    }
}
