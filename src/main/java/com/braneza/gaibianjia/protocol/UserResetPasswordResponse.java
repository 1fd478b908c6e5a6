/*
 * Carries the success flag and error details of a reset-password reply and maps them to and from a
 * JSON object with the same three keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPasswordResponse extends DataBaseModel {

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

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // On null input the previous values stay.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // A missing succeed reads as 0, indistinguishable from an explicit 0.
        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        // A null error_desc is omitted, since put removes keys given null.
        localItemObject.put("error_desc", error_desc);

        return localItemObject;
    }
}
