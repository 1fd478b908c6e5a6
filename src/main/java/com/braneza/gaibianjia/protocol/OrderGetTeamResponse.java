/*
 * Parses and rebuilds the get-team reply: status fields plus a "teams" array whose elements each
 * go through ENGINEER.fromJson and are collected in array order. toJson reverses this by calling
 * ENGINEER.toJson on each list entry and always writes "teams", as [] when the list is empty.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGetTeamResponse extends DataBaseModel {
    public int  succeed;
    public int  error_code;
    public String  error_desc;
    /**
     * fromJson appends to this list without clearing it, so reusing an instance piles up engineers
     * across parses.
     */
    public ArrayList<ENGINEER> teams = new ArrayList<ENGINEER>();       // ENGINEER

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();
        JSONObject itemObject;

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        {
            itemArray = jsonObject.optJSONArray("teams");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    ENGINEER inObject = new ENGINEER();
                    // getJSONObject throws JSONException when an element is not an object, such as
                    // a bare string; parsing stops there, with the earlier engineers already added
                    // and the status fields already set.
                    itemObject = itemArray.getJSONObject(i);
                    inObject.fromJson(itemObject);
                    teams.add(inObject);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();
    JSONObject itemJSONObject;

    localItemObject.put("succeed", succeed);
    localItemObject.put("error_code", error_code);
    localItemObject.put("error_desc", error_desc);

        itemJSONArray = new JSONArray();
        for (int i = 0; i < teams.size(); i++) {
            ENGINEER itemData = teams.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("teams", itemJSONArray);
        return  localItemObject;
    }
}
