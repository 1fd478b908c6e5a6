/*
 * Holds paging results: total, page, count and more, all ints read with optInt (0 when absent) and
 * written back under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAGED extends DataBaseModel {
    public int  total;
    // 当前页
    public int  page;
    public int  count;
    // 是否有下一页
    public int  more;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        total = jsonObject.optInt("total");
        page = jsonObject.optInt("page");
        count = jsonObject.optInt("count");
        // more is an int read with optInt, so a JSON boolean true comes through as 0; only numeric
        // values such as 1 keep their meaning.
        more = jsonObject.optInt("more");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("total", total);
    localItemObject.put("page", page);
    localItemObject.put("count", count);
    localItemObject.put("more", more);

        return  localItemObject;
    }
}
