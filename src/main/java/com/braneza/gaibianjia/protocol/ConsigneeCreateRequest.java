/*
 * Carries the details of a new consignee address together with uid and sid, and converts them to
 * and from a flat JSON object whose keys match the field names. toJson builds the outgoing body
 * and fromJson reads one back; the two methods share only the public fields.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeCreateRequest extends DataBaseModel
{
    public String name;
    public String phone;
    public String province;
    public String city;
    public String address;
    public String building;
    public String uid;
    public String sid;

    /**
     * A null argument returns before any field is touched, so earlier values survive; otherwise
     * each missing key becomes an empty string through optString, never null.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();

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
     * A field that is still null is left out of the result, because put with a null value removes
     * the key instead of storing JSON null.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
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
