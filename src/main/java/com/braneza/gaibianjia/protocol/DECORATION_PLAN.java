/*
 * Models a decoration plan as scalar details, four lists of nested records and several single
 * nested objects, and converts the whole tree to and from JSON. fromJson reads each key in turn
 * and hands nested objects and list elements to their own fromJson; toJson mirrors this by calling
 * each child's toJson and collecting list elements into arrays. Both methods visit keys in the
 * same order, and fromJson appends to the lists rather than clearing them.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DECORATION_PLAN extends DataBaseModel
{
    public String id;
    public String name;
    public String vr_url;
    public String detail_url;
    /**
     * Holds PLAN_INFO_DETAILS objects parsed from the plan_details_url array, not a URL string.
     */
    public ArrayList<PLAN_INFO_DETAILS> plan_details_url = new ArrayList<PLAN_INFO_DETAILS>();
    public String comment;
    public boolean has_showroom;
    public HOUSE_LAYOUT house_layout;
    public String area;
    public int favorites_count;
    public boolean is_favorited;
    /**
     * Like the other three lists, created empty and only appended to by fromJson.
     */
    public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
    public ArrayList<ROOM> rooms = new ArrayList<ROOM>();
    public ArrayList<DECORATION_SERVICE> services = new ArrayList<DECORATION_SERVICE>();
    public PRICE_RANGE price_range;
    public PRICE_RANGE current_price_range;
    public BUILDING building;
    public DECORATION_STYLE style;
    public int distance;
    public OWNER owner;
    public CITY city;
    public boolean is_official;
    public ORDER_EXT planinfo;

    /**
     * A null argument returns before any field changes; otherwise every scalar is overwritten,
     * with absent keys giving "", 0 or false, while the lists grow.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();
        JSONArray subItemArray;
        JSONObject subItemObject;

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        vr_url = jsonObject.optString("vr_url");
        detail_url = jsonObject.optString("detail_url");
        subItemArray = jsonObject.optJSONArray("plan_details_url");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // getJSONObject throws JSONException on a non-object element; the parse then
                // stops, leaving earlier fields filled and later ones untouched.
                subItemObject = subItemArray.getJSONObject(i);
                PLAN_INFO_DETAILS subItem = new PLAN_INFO_DETAILS();
                subItem.fromJson(subItemObject);
                plan_details_url.add(subItem);
            }
        }
        comment = jsonObject.optString("comment");
        // optBoolean gives false for a missing key and also accepts the strings "true" and "false"
        // in any case.
        has_showroom = jsonObject.optBoolean("has_showroom");
        // Each single nested object is created fresh even when its key is missing, in which case
        // the child's fromJson receives null; after a completed parse none of these fields is
        // null.
        HOUSE_LAYOUT house_layout = new HOUSE_LAYOUT();
        house_layout.fromJson(jsonObject.optJSONObject("house_layout"));
        this.house_layout = house_layout;
        area = jsonObject.optString("area");
        favorites_count = jsonObject.optInt("favorites_count");
        is_favorited = jsonObject.optBoolean("is_favorited");
        subItemArray = jsonObject.optJSONArray("photos");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                subItemObject = subItemArray.getJSONObject(i);
                PHOTO subItem = new PHOTO();
                subItem.fromJson(subItemObject);
                photos.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("rooms");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                subItemObject = subItemArray.getJSONObject(i);
                ROOM subItem = new ROOM();
                subItem.fromJson(subItemObject);
                rooms.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("services");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                subItemObject = subItemArray.getJSONObject(i);
                DECORATION_SERVICE subItem = new DECORATION_SERVICE();
                subItem.fromJson(subItemObject);
                services.add(subItem);
            }
        }
        // price_range and current_price_range are separate PRICE_RANGE instances read from
        // separate keys, so changing one leaves the other unchanged.
        PRICE_RANGE price_range = new PRICE_RANGE();
        price_range.fromJson(jsonObject.optJSONObject("price_range"));
        this.price_range = price_range;
        PRICE_RANGE current_price_range = new PRICE_RANGE();
        current_price_range.fromJson(jsonObject.optJSONObject("current_price_range"));
        this.current_price_range = current_price_range;
        BUILDING building = new BUILDING();
        building.fromJson(jsonObject.optJSONObject("building"));
        this.building = building;
        DECORATION_STYLE style = new DECORATION_STYLE();
        style.fromJson(jsonObject.optJSONObject("style"));
        this.style = style;
        // optInt turns a missing or non-numeric value into 0 and cuts a fractional number to its
        // integer part, so 12.7 gives 12.
        distance = jsonObject.optInt("distance");
        OWNER owner = new OWNER();
        owner.fromJson(jsonObject.optJSONObject("owner"));
        this.owner = owner;
        CITY city = new CITY();
        city.fromJson(jsonObject.optJSONObject("city"));
        this.city = city;
        is_official = jsonObject.optBoolean("is_official");
        ORDER_EXT planinfo = new ORDER_EXT();
        planinfo.fromJson(jsonObject.optJSONObject("planinfo"));
        this.planinfo = planinfo;
    }

    /**
     * Scalars are put without checks, so a null string drops its key while ints and booleans
     * always appear; nested objects are written only when non-null, and every list key is written,
     * as an empty array when its list is empty.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("vr_url", vr_url);
        jsonObject.put("detail_url", detail_url);
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;
        itemJSONArray = new JSONArray();
        // Elements are written in list index order, the same order in which fromJson read them.
        for (int i = 0; i < plan_details_url.size(); i++)
        {
            PLAN_INFO_DETAILS itemData = plan_details_url.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        jsonObject.put("plan_details_url", itemJSONArray);
        jsonObject.put("comment", comment);
        jsonObject.put("has_showroom", has_showroom);
        // Skipped when null, for example on an instance whose fromJson was never called.
        if (house_layout != null)
            jsonObject.put("house_layout", house_layout.toJson());
        jsonObject.put("area", area);
        jsonObject.put("favorites_count", favorites_count);
        jsonObject.put("is_favorited", is_favorited);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < photos.size(); i++)
        {
            PHOTO itemData = photos.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        jsonObject.put("photos", itemJSONArray);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < rooms.size(); i++)
        {
            ROOM itemData = rooms.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        jsonObject.put("rooms", itemJSONArray);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < services.size(); i++)
        {
            DECORATION_SERVICE itemData = services.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        jsonObject.put("services", itemJSONArray);
        if (price_range != null)
            jsonObject.put("price_range", price_range.toJson());
        if (current_price_range != null)
            jsonObject.put("current_price_range", current_price_range.toJson());
        if (building != null)
            jsonObject.put("building", building.toJson());
        if (style != null)
            jsonObject.put("style", style.toJson());
        // Written as an int even if it was never read, so a plan that was never parsed sends 0.
        jsonObject.put("distance", distance);
        if (owner != null)
            jsonObject.put("owner", owner.toJson());
        if (city != null)
            jsonObject.put("city", city.toJson());
        jsonObject.put("is_official", is_official);
        if (planinfo != null)
            jsonObject.put("planinfo", planinfo.toJson());
        return jsonObject;
    }
}
