/*
 * Converts the supervisor-list request to and from JSON with the same layout as the order-list
 * request, except that the string member_id takes the place of the int status. The paging block is
 * nested through PAGING in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSupervisorListRequest extends DataBaseModel {
    public int  ver;
    public String  uid;
    public String  sid;
    public PAGING paging;
    public String  member_id;

    public void fromJson(JSONObject jsonObject) throws  JSONException {
    if (jsonObject == null)
        return;

        JSONArray itemArray = new JSONArray();

        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        {
            // paging is always replaced with a newly parsed PAGING, which discards any object set
            // before fromJson ran.
            PAGING outObject = new PAGING();
            outObject.fromJson(jsonObject.optJSONObject("paging"));
            paging = outObject;
        }
        member_id = jsonObject.optString("member_id");
    }

    public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();

    JSONArray itemJSONArray = new JSONArray();

    localItemObject.put("ver", ver);
    localItemObject.put("uid", uid);
    localItemObject.put("sid", sid);

        if (paging != null) {
            localItemObject.put("paging", paging.toJson());
        }

        // A null member_id is dropped from the output, while the "" that parsing yields for a
        // missing key is written out.
        localItemObject.put("member_id", member_id);

        return  localItemObject;
    }
}
