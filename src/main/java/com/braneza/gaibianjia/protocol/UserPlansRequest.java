/*
 * Carries a request for a page of plans (version, session identity and paging) and maps it to and
 * from a JSON object, passing paging to PAGING's converters.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlansRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    public String uid;

    public String sid;

    public PAGING paging;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string.
        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");

        {
            // paging is always replaced by a new PAGING, even if the key is missing.
            PAGING subItem = new PAGING();
            subItem.fromJson(jsonObject.optJSONObject("paging"));
            paging = subItem;
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);

        // A null paging leaves the key out.
        if (paging != null) {
            localItemObject.put("paging", paging.toJson());
        }

        return localItemObject;
    }
}
