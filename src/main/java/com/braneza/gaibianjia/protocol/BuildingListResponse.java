/*
 * Parses and rebuilds the /building/list reply. fromJson reads error_code, appends each
 * "buildings" entry as a BUILDING and always sets a fresh PAGED; toJson writes the same three keys
 * back. Among the status fields only error_code is kept.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /building/list: one page of buildings and the paging state.
 */
public class BuildingListResponse extends DataBaseModel {

	public int error_code;
	public ArrayList<BUILDING> buildings = new ArrayList<BUILDING>();
	public PAGED paged;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Null input returns before any field is touched, so prior values stay.
		if (jsonObject == null)
			return;

		error_code = jsonObject.optInt("error_code");
		JSONArray subItemArray = jsonObject.optJSONArray("buildings");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				BUILDING subItem = new BUILDING();
				subItem.fromJson(subItemArray.getJSONObject(i));
				// Appends to the existing list, so calling fromJson twice on one object doubles
				// buildings.
				buildings.add(subItem);
			}
		}
		// Set even when "paged" is absent, in which case PAGED.fromJson receives null.
		PAGED paged = new PAGED();
		paged.fromJson(jsonObject.optJSONObject("paged"));
		this.paged = paged;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("error_code", error_code);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < buildings.size(); i++) {
			itemJSONArray.put(buildings.get(i).toJson());
		}
		localItemObject.put("buildings", itemJSONArray);
		// Skips the key when fromJson never ran and paged is still null.
		if (paged != null) {
			localItemObject.put("paged", paged.toJson());
		}
		return localItemObject;
	}
}
