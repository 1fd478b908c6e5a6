/*
 * Carries a sign-in reply (success flag, error details, session id, user and config) and maps it
 * to and from JSON with matching keys, delegating user and config to their own converters.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSigninResponse extends DataBaseModel {

    /**
     * 是否成功
     */
    public int succeed;

    /**
     * 错误代码
     */
    public int error_code;

    /**
     * 错误描述
     */
    public String error_desc;

    public String sid;

    public USER user;

    public CONFIG config;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // On null input all fields, including user and config, keep their previous values.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // A missing succeed key reads as 0, the same as an explicit 0.
        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        sid = jsonObject.optString("sid");

        {
            // user and config are always replaced by new objects, even when their keys are
            // missing.
            USER subItem = new USER();
            subItem.fromJson(jsonObject.optJSONObject("user"));
            user = subItem;
        }

        {
            CONFIG subItem = new CONFIG();
            subItem.fromJson(jsonObject.optJSONObject("config"));
            config = subItem;
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_desc", error_desc);
        localItemObject.put("sid", sid);

        // Null nested objects are left out of the output rather than written.
        if (user != null) {
            localItemObject.put("user", user.toJson());
        }

        if (config != null) {
            localItemObject.put("config", config.toJson());
        }

        return localItemObject;
    }
}
