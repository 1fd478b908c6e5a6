/*
 * Carries a full set of consignee address fields keyed by id, along with uid and sid, and converts
 * them to and from a flat JSON object with identical key names. Apart from the added id, the
 * fields are the same as in the create request.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeUpdateRequest extends DataBaseModel
{
    public String id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String address;
    public String building;
    public String uid;
    public String sid;

    /**
     * Null input changes nothing; otherwise all nine fields are overwritten, and any absent key
     * becomes an empty string.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        phone = jsonObject.optString("phone");
        province = jsonObject.optString("province");
        city = jsonObject.optString("city");
        address = jsonObject.optString("address");
        building = jsonObject.optString("building");
        uid = jsonObject.optString("uid");
        sid = jsonObject.optString("sid");
    }

    /**
     * Fields still null are dropped from the object rather than sent as JSON null, so an update
     * that sets only some fields sends only those keys.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("phone", phone);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("address", address);
        jsonObject.put("building", building);
        jsonObject.put("uid", uid);
        jsonObject.put("sid", sid);
        return jsonObject;
    }
}
