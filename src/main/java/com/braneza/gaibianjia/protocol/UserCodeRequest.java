/*
 * Carries a code request (version, mobile and code type) and maps it to and from a flat JSON
 * object under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCodeRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    public String mobile;

    /**
     * 验证码类型
     */
    public int type;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string; optInt also coerces a numeric string such as
        // "2" to 2.
        ver = jsonObject.optInt("ver");
        mobile = jsonObject.optString("mobile");
        type = jsonObject.optInt("type");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        // A null mobile is left out of the output.
        localItemObject.put("mobile", mobile);
        localItemObject.put("type", type);

        return localItemObject;
    }
}
