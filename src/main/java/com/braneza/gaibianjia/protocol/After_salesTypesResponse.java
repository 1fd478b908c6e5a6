/*
 * Maps a server reply with a status, an error code and text, and a list of after-sales types to
 * and from JSON, handing each list element to AFTER_SALES_TYPE for its own conversion.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesTypesResponse extends DataBaseModel {
	public int succeed;
	public int error_code;
	public String error_desc;
	public ArrayList<AFTER_SALES_TYPE> types = new ArrayList<AFTER_SALES_TYPE>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null input returns at once and leaves all fields as they were.
		if (jsonObject == null) return;
		JSONArray jTypes = new JSONArray();
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		error_desc = jsonObject.optString("error_desc");
		// A missing or non-array "types" gives null and skips the loop; found entries are appended
		// to the list, not replacing it.
		jTypes = jsonObject.optJSONArray("types");
		if (null != jTypes) {
			for (int i = 0; i < jTypes.length(); i++) {
				JSONObject jOrder = jTypes.getJSONObject(i);
				AFTER_SALES_TYPE order = new AFTER_SALES_TYPE();
				order.fromJson(jOrder);
				types.add(order);
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject1 = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObject1.put("succeed", succeed);
		jsonObject1.put("error_code", error_code);
		jsonObject1.put("error_desc", error_desc);

		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < types.size(); i++) {
			AFTER_SALES_TYPE itemData = types.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		jsonObject1.put("types", itemJSONArray);

		return jsonObject1;
	}

}
