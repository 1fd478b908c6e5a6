/*
 * Carries a profile request (version plus session uid and sid) and maps it to and from a flat JSON
 * object under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    public String uid;

    public String sid;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // On null input the fields keep their previous values.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string.
        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        localItemObject.put("uid", uid);
        // A null uid or sid is left out, since put removes keys given null.
        localItemObject.put("sid", sid);

        return localItemObject;
    }
}
