/*
 * Holds one plan record with text fields, flags, counters, six nested single objects and three
 * lists, and converts it to and from JSON. fromJson reads scalars with the opt getters and builds
 * a fresh child object for each nested key. It also appends a child model for each element of the
 * "photos", "rooms" and "services" arrays, each child parsing its own object. toJson walks the
 * same fields in reverse, calling each child's toJson and always writing the three arrays. A round
 * trip fills in defaults: a missing string comes back as "" and a missing number as 0.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLANINFO extends DataBaseModel {
    public String id;
    public String name;
    public String vr_url;
    public String detail_url;
    public String comment;
    public BUILDING building;
    public DECORATION_STYLE style;
    public HOUSE_LAYOUT house_layout;
    public String area;
    public PRICE_RANGE price_range;
    public PRICE_RANGE current_price_range;
    public boolean has_showroom;
    public int favorites_count;
    public boolean is_favorited;
    /**
     * All three lists start empty and non-null, so toJson loops over them without checks, and
     * fromJson only ever adds to them.
     */
    public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
    public ArrayList<ROOM> rooms = new ArrayList<ROOM>();
    public ArrayList<DECORATION_SERVICE> services = new ArrayList<DECORATION_SERVICE>();
    public int distance;
    public OWNER owner;
    public CITY city;
    public boolean is_official;
    /**
     * status and distance are plain ints; an absent key parses as 0, which cannot be told apart
     * from a real 0.
     */
    public int status;


    public PLANINFO() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object returns before any assignment, so every field keeps its current value.
        if (jsonObject == null)
            return;
        JSONObject subObject;

        new JSONArray();
        JSONArray jsonArray;

        // optString gives "" for a missing key, so after a parse the string fields hold "" rather
        // than null, and toJson then writes "" instead of dropping the key.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        vr_url = jsonObject.optString("vr_url");
        detail_url = jsonObject.optString("detail_url");
        comment = jsonObject.optString("comment");
        has_showroom = jsonObject.optBoolean("has_showroom");
        // Each nested object is assigned whether or not its key exists. If the key is missing, the
        // child's fromJson gets null and returns, leaving an empty child in place of null.
        subObject = jsonObject.optJSONObject("house_layout");
        HOUSE_LAYOUT _house_layout = new HOUSE_LAYOUT();
        _house_layout.fromJson(subObject);
        house_layout = _house_layout;
        area = jsonObject.optString("area");
        favorites_count = jsonObject.optInt("favorites_count");
        is_favorited = jsonObject.optBoolean("is_favorited");
        // A missing or non-array "photos" gives null and skips the loop. Existing entries are
        // never cleared, so parsing twice into the same instance repeats them: two photos read
        // twice leave four in the list.
        jsonArray = jsonObject.optJSONArray("photos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, for example
                // a bare string. The exception ends the parse, and the fields assigned before it
                // keep their new values.
                subObject = jsonArray.getJSONObject(i);
                PHOTO subItem = new PHOTO();
                subItem.fromJson(subObject);
                this.photos.add(subItem);
            }
        }
        jsonArray = jsonObject.optJSONArray("rooms");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                subObject = jsonArray.getJSONObject(i);
                ROOM subItem = new ROOM();
                subItem.fromJson(subObject);
                this.rooms.add(subItem);
            }
        }
        jsonArray = jsonObject.optJSONArray("services");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                subObject = jsonArray.getJSONObject(i);
                DECORATION_SERVICE subItem = new DECORATION_SERVICE();
                subItem.fromJson(subObject);
                this.services.add(subItem);
            }
        }
        // price_range and current_price_range come from separate keys but are parsed the same way,
        // each into its own fresh PRICE_RANGE.
        subObject = jsonObject.optJSONObject("price_range");
        PRICE_RANGE _price_range = new PRICE_RANGE();
        _price_range.fromJson(subObject);
        price_range = _price_range;
        subObject = jsonObject.optJSONObject("current_price_range");
        PRICE_RANGE _current_price_range = new PRICE_RANGE();
        _current_price_range.fromJson(subObject);
        current_price_range = _current_price_range;
        subObject = jsonObject.optJSONObject("building");
        BUILDING _building = new BUILDING();
        _building.fromJson(subObject);
        building = _building;
        subObject = jsonObject.optJSONObject("style");
        DECORATION_STYLE _style = new DECORATION_STYLE();
        _style.fromJson(subObject);
        style = _style;
        distance = jsonObject.optInt("distance");
        subObject = jsonObject.optJSONObject("owner");
        OWNER _owner = new OWNER();
        _owner.fromJson(subObject);
        owner = _owner;
        subObject = jsonObject.optJSONObject("city");
        CITY _city = new CITY();
        _city.fromJson(subObject);
        city = _city;
        is_official = jsonObject.optBoolean("is_official");
        status = jsonObject.optInt("status");

    }

    /**
     * Builds a new JSONObject on each call. A JSONException from any child's toJson propagates and
     * no partial object is returned.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();
        JSONArray jsonArray;


        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("vr_url", vr_url);
        localItemObject.put("detail_url", detail_url);
        localItemObject.put("comment", comment);
        localItemObject.put("has_showroom", has_showroom);
        // Nested objects are skipped only when null, which after fromJson happens only if the
        // field was set to null later.
        if (house_layout != null) {
            localItemObject.put("house_layout", house_layout.toJson());
        }
        localItemObject.put("area", area);
        localItemObject.put("favorites_count", favorites_count);
        localItemObject.put("is_favorited", is_favorited);
        // Example: photos holding one PHOTO parsed from {"width":640} is written as
        // [{"width":640,"height":0,"thumb":"","large":""}], because defaults filled in at parse
        // time are written back out.
        jsonArray = new JSONArray();
        for (int i = 0; i < this.photos.size(); i++) {
            PHOTO itemData = photos.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        // The array key is written even when the list is empty, producing "photos":[] rather than
        // omitting it.
        localItemObject.put("photos", jsonArray);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.rooms.size(); i++) {
            ROOM itemData = rooms.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        localItemObject.put("rooms", jsonArray);
        jsonArray = new JSONArray();
        for (int i = 0; i < this.services.size(); i++) {
            DECORATION_SERVICE itemData = services.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        localItemObject.put("services", jsonArray);
        if (price_range != null) {
            localItemObject.put("price_range", price_range.toJson());
        }
        if (current_price_range != null) {
            localItemObject.put("current_price_range", current_price_range.toJson());
        }
        if (building != null) {
            localItemObject.put("building", building.toJson());
        }
        if (style != null) {
            localItemObject.put("style", style.toJson());
        }
        // distance is written as the int held, so an absent value goes out as 0.
        localItemObject.put("distance", distance);
        if (owner != null) {
            localItemObject.put("owner", owner.toJson());
        }
        if (city != null) {
            localItemObject.put("city", city.toJson());
        }
        localItemObject.put("is_official", is_official);
        localItemObject.put("status", status);

        return localItemObject;
    }
}
