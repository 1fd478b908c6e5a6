/*
 * Carries a sign-in request (version, device identity and type, platform type, mobile and
 * password) and maps it to and from a flat JSON object with the same keys in both directions.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSigninRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    /**
     * 产生请求的设备的标识符。
     */
    public String device_uuid;

    /**
     * 产生请求的设备的类型。
     */
    public int device_type;

    /**
     * 产生请求的平台的类型。
     */
    public int platform_type;

    /**
     * 手机号码。
     */
    public String mobile;

    /**
     * 密码。
     */
    public String password;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // On null input every field keeps its previous value.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string; optInt also accepts numeric strings, so "3"
        // reads as 3.
        ver = jsonObject.optInt("ver");
        device_uuid = jsonObject.optString("device_uuid");
        device_type = jsonObject.optInt("device_type");
        platform_type = jsonObject.optInt("platform_type");
        mobile = jsonObject.optString("mobile");
        password = jsonObject.optString("password");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        // Null string fields such as device_uuid are omitted, because put removes a key given
        // null.
        localItemObject.put("device_uuid", device_uuid);
        localItemObject.put("device_type", device_type);
        localItemObject.put("platform_type", platform_type);
        localItemObject.put("mobile", mobile);
        localItemObject.put("password", password);

        return localItemObject;
    }
}
