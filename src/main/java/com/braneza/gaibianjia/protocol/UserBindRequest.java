/*
 * Carries a bind request (session identity, mobile, account and code) and maps it to and from a
 * JSON object under the same keys, passing account through ACCOUNT's converters.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBindRequest extends DataBaseModel {

    /**
     * API版本。
     */
    public int ver;

    public String uid;

    public String sid;

    public String mobile;

    public ACCOUNT account;

    public String code;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        // Absent keys read as 0 or an empty string rather than null.
        ver = jsonObject.optInt("ver");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
        mobile = jsonObject.optString("mobile");

        {
            // account is always replaced by a new ACCOUNT, built even from a missing key.
            ACCOUNT subItem = new ACCOUNT();
            subItem.fromJson(jsonObject.optJSONObject("account"));
            account = subItem;
        }

        code = jsonObject.optString("code");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("ver", ver);
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        localItemObject.put("mobile", mobile);

        if (account != null) {
            localItemObject.put("account", account.toJson());
        }

        // A null code is dropped by put, which removes the key instead of storing null.
        localItemObject.put("code", code);

        return localItemObject;
    }
}
