/*
 * Converts the member-rank request between six fields and same-named JSON keys, with ver and rank
 * as ints and the rest as strings. fromJson turns absent ints into 0 and absent strings into "",
 * and toJson writes each one back.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMemberRankRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public String  order_id;
    public int  rank;
    public String  member_id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        order_id = jsonObject.optString("order_id");
        // optInt coerces a numeric string such as "4" to 4, while a non-numeric value or a missing
        // key gives 0.
        rank = jsonObject.optInt("rank");
        member_id = jsonObject.optString("member_id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);
    localItemObject.put("order_id", order_id);
    localItemObject.put("rank", rank);
    localItemObject.put("member_id", member_id);

        return  localItemObject;
    }
}
