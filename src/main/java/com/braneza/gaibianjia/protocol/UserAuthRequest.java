/*
 * Carries an authentication request and maps it to and from a JSON object using the same keys both
 * ways, handing the nested account to ACCOUNT's own converters.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthRequest extends DataBaseModel {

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

    public ACCOUNT account;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // On null input every field keeps its previous value.
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string, so they cannot be told apart from real zeros
        // or blanks.
        ver = jsonObject.optInt("ver");
        device_uuid = jsonObject.optString("device_uuid");
        device_type = jsonObject.optInt("device_type");
        platform_type = jsonObject.optInt("platform_type");

        {
            // account is replaced by a fresh ACCOUNT even when the key is absent and optJSONObject
            // gives null.
            ACCOUNT subItem = new ACCOUNT();
            subItem.fromJson(jsonObject.optJSONObject("account"));
            account = subItem;
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        localItemObject.put("device_uuid", device_uuid);
        localItemObject.put("device_type", device_type);
        localItemObject.put("platform_type", platform_type);

        // A null account leaves the key out of the output.
        if (account != null) {
            localItemObject.put("account", account.toJson());
        }

        return localItemObject;
    }
}
