/*
 * Parses the reply to a consignee list call: succeed, error code and text, a PAGED block and an
 * array of CONSIGNEE records. fromJson builds one CONSIGNEE per array element and toJson rebuilds
 * the array in list order, so elements keep their order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeListResponse extends DataBaseModel
{
    public int succeed;
    public int error_code;
    public String error_desc;
    public PAGED paged;
    /**
     * Starts empty, and fromJson only appends to it, so parsing a second reply into the same
     * object adds its entries after the first reply's.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;
        JSONArray jsonArray = new JSONArray();
        JSONArray subItemArray;
        JSONObject subItemObject;

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;
        // A missing or non-array value leaves the list unchanged; an empty array adds nothing.
        subItemArray = jsonObject.optJSONArray("consignees");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // getJSONObject throws JSONException for a non-object element, ending the parse
                // with the earlier elements already added.
                subItemObject = subItemArray.getJSONObject(i);
                CONSIGNEE subItem = new CONSIGNEE();
                subItem.fromJson(subItemObject);
                consignees.add(subItem);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        jsonObject.put("succeed", succeed);
        jsonObject.put("error_code", error_code);
        jsonObject.put("error_desc", error_desc);
        if (paged != null)
            jsonObject.put("paged", paged.toJson());
        JSONArray itemJSONArray;
        JSONObject itemJSONObject;
        itemJSONArray = new JSONArray();
        // The consignees key is always written, as [] when the list is empty.
        for (int i = 0; i < consignees.size(); i++)
        {
            CONSIGNEE itemData = consignees.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        jsonObject.put("consignees", itemJSONArray);
        return jsonObject;
    }
}
