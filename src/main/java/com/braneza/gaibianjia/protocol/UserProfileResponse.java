package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to /user/profile; the session user comes alongside the common succeed and error fields.
 */
public class UserProfileResponse extends DataBaseModel {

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

    public USER user;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves all fields as they were.
        if (jsonObject == null) {
            return;
        }

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");

        // user always gets a fresh object, even when its key is absent.
        USER subItem = new USER();
        subItem.fromJson(jsonObject.optJSONObject("user"));
        user = subItem;
    }
}
