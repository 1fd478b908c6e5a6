package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a category tree node, with an id, name, PHOTO icon, parent_id and a list of child
 * categories of the same type. fromJson and toJson both recurse through children, so one call
 * converts the whole subtree. Nesting depth in the JSON sets the recursion depth.
 */
public class PRODUCT_CATEGORY extends DataBaseModel {
    public String id;
    public String name;
    public PHOTO icon;
    public String parent_id;
    /**
     * Starts empty and is only appended to, so a node parsed twice lists its children twice.
     */
    public ArrayList<PRODUCT_CATEGORY> children = new ArrayList<PRODUCT_CATEGORY>();


    public PRODUCT_CATEGORY() {
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        JSONObject subObject;

        new JSONArray();
        JSONArray jsonArray;

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        // icon is always set, to an empty PHOTO when "icon" is absent.
        subObject = jsonObject.optJSONObject("icon");
        PHOTO _icon = new PHOTO();
        _icon.fromJson(subObject);
        icon = _icon;
        // parent_id is read as a plain string and is not checked against the enclosing node's id.
        parent_id = jsonObject.optString("parent_id");
        jsonArray = jsonObject.optJSONArray("children");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object, or getJSONObject throws and the parse stops.
                // Each child then parses its own "children", so {"children":[{"children":[{}]}]}
                // builds three levels.
                subObject = jsonArray.getJSONObject(i);
                PRODUCT_CATEGORY subItem = new PRODUCT_CATEGORY();
                subItem.fromJson(subObject);
                this.children.add(subItem);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        new JSONArray();
        JSONArray jsonArray;


        localItemObject.put("id", id);
        localItemObject.put("name", name);
        if (icon != null) {
            localItemObject.put("icon", icon.toJson());
        }
        localItemObject.put("parent_id", parent_id);
        jsonArray = new JSONArray();
        // Recursion follows the children lists, so they must form a tree; a node placed inside its
        // own subtree would recurse until the stack overflows.
        for (int i = 0; i < this.children.size(); i++) {
            PRODUCT_CATEGORY itemData = children.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            jsonArray.put(itemJSONObject);
        }
        localItemObject.put("children", jsonArray);

        return localItemObject;
    }
}
