/*
 * Maps a package record to and from JSON: an id, a name, three price strings, a list of
 * PACKAGE_ITEM entries and an ext block parsed as ROOM_CATEGORY. fromJson builds each entry
 * through PACKAGE_ITEM.fromJson, which in turn nests a PRODUCT. toJson walks the same tree back,
 * always emitting "items" and emitting "ext" when it is non-null.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PACKAGE extends DataBaseModel {
    public String  id;
    public ArrayList<PACKAGE_ITEM> items = new ArrayList<PACKAGE_ITEM>();       // PACKAGE_ITEM
    public String  name;
    /**
     * Prices stay strings exactly as received, so no numeric parsing or rounding happens here; a
     * numeric JSON value such as 12.5 is stored as "12.5".
     */
    public String  unit_price;
    public String  price;
    // 现价
    public String  current_price;
    public ROOM_CATEGORY ext;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();
        JSONObject itemObject;

        id = jsonObject.optString("id");
        {
            itemArray = jsonObject.optJSONArray("items");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    PACKAGE_ITEM inObject = new PACKAGE_ITEM();
                    // A non-object element makes getJSONObject throw, which leaves the earlier
                    // items added while name, the prices and ext stay unparsed, because they are
                    // read after the array.
                    itemObject = itemArray.getJSONObject(i);
                    inObject.fromJson(itemObject);
                    items.add(inObject);
                }
            }
        }
        name = jsonObject.optString("name");
        unit_price = jsonObject.optString("unit_price");
        price = jsonObject.optString("price");
        current_price = jsonObject.optString("current_price");
        {
            // ext is always a fresh ROOM_CATEGORY after parsing, even without an "ext" key, so a
            // parsed package always writes "ext".
            ROOM_CATEGORY outObject = new ROOM_CATEGORY();
            outObject.fromJson(jsonObject.optJSONObject("ext"));
            ext = outObject;
        }
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();
    JSONObject itemJSONObject;

    localItemObject.put("id", id);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            PACKAGE_ITEM itemData = items.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("items", itemJSONArray);
    localItemObject.put("name", name);

    localItemObject.put("unit_price", unit_price);

    localItemObject.put("price", price);

    localItemObject.put("current_price", current_price);

        if (ext != null) {
            localItemObject.put("ext", ext.toJson());
        }

        return  localItemObject;
    }
}
