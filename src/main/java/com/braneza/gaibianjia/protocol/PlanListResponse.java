/*
 * Reply paired with PlanListApi: status fields, a list of DECORATION_PLAN entries and a PAGED
 * block. fromJson appends each element of "plans" to the list and builds a new PAGED. toJson
 * writes them back in the same shape, always including "plans" as an array.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanListResponse extends DataBaseModel{

	public int succeed;
	public int error_code;
	public String error_desc;
	/**
	 * Created in the constructor, so toJson can loop over it without a null check.
	 */
	public ArrayList<DECORATION_PLAN> plans;
	public PAGED paged;

	public PlanListResponse() {
		
		plans = new ArrayList<DECORATION_PLAN>();
	}
	
	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
			// If "plans" is missing or not an array, the loop is skipped. Entries are appended,
			// not replaced, so two fromJson calls of 10 plans each leave 20 in the list.
			JSONArray subItemArray = jsonObject.optJSONArray("plans");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object. The
					// list then keeps only the entries added before it.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					DECORATION_PLAN subItem = new DECORATION_PLAN();
					subItem.fromJson(subItemObject);
					plans.add(subItem);
				}
			}

			// A new PAGED is built and assigned even if "paged" is absent, replacing any earlier
			// one.
			PAGED paged = new PAGED();
			paged.fromJson(jsonObject.optJSONObject("paged"));
			this.paged = paged;
			
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("succeed", succeed);

		localItemObject.put("error_code", error_code);

		localItemObject.put("error_desc", error_desc);

		// An empty list still writes "plans" as an empty array. Entries keep their list order.
		itemJSONArray = new JSONArray();
		for (int i = 0; i < plans.size(); i++) {
			DECORATION_PLAN itemData = plans.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("plans", itemJSONArray);

		if(paged != null){
			localItemObject.put("paged", paged.toJson());	
		}

		return localItemObject;
	}
}
