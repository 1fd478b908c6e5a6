/*
 * Carries one page of products with success flag, error details and paging data, and maps it to
 * and from a JSON object. The list created in the constructor receives parsed products and is
 * always written back as an array, empty when none were read.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProductsResponse extends DataBaseModel {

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

    public ArrayList<PRODUCT> products;

    public PAGED paged;

    public UserProductsResponse() {
        super();

        products = new ArrayList<PRODUCT>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        JSONArray jsonArray = null;

        succeed = jsonObject.optInt("succeed");
        error_code = jsonObject.optInt("error_code");
        error_desc = jsonObject.optString("error_desc");

        {
            // paged is always replaced by a new PAGED, even when the key is absent.
            PAGED subItem = new PAGED();
            subItem.fromJson(jsonObject.optJSONObject("paged"));
            paged = subItem;
        }

        // A missing or non-array products key leaves the list unchanged.
        jsonArray = jsonObject.optJSONArray("products");
        if (jsonArray != null) {
            // Products are appended in array order and the list is not cleared, so parsing twice
            // into one instance keeps the earlier entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, ending the
                // parse with earlier elements already added.
                JSONObject subItemObject = jsonArray.getJSONObject(i);
                PRODUCT subItem = new PRODUCT();
                subItem.fromJson(subItemObject);
                products.add(subItem);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = null;

        localItemObject.put("succeed", succeed);
        localItemObject.put("error_code", error_code);
        localItemObject.put("error_desc", error_desc);

        if (paged != null) {
            localItemObject.put("paged", paged.toJson());
        }

        itemJSONArray = new JSONArray();
        // products must not be null here; an empty list yields an empty array.
        for (int i = 0; i < products.size(); ++i) {
            PRODUCT itemData = products.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("products", itemJSONArray);

        return localItemObject;
    }
}
