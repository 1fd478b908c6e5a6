/*
 * Carries a password reset (mobile, code and new password) and maps it to and from a flat JSON
 * object under the same keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPasswordRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    public String mobile;

    public String code;

    public String password;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string, so a missing password parses as empty rather
        // than null.
        ver = jsonObject.optInt("ver");
        mobile = jsonObject.optString("mobile");
        code = jsonObject.optString("code");
        password = jsonObject.optString("password");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        localItemObject.put("mobile", mobile);
        localItemObject.put("code", code);
        // A null password is left out of the output.
        localItemObject.put("password", password);

        return localItemObject;
    }
}
