/*
 * Query paired with ProductListApi: session fields, a nested PAGING block, a categroy filter and a
 * sort value, each read from and written to a JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRequest extends DataBaseModel{

	public int ver;
	public String uid;
	public String sid;
	public PAGING paging;
	public String categroy;
	public int sort;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if(jsonObject != null)
		{
			JSONArray jsonArray = new JSONArray();
			jsonArray = null;
			
			ver = jsonObject.optInt("ver");
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
			// A fresh PAGING is assigned even when "paging" is missing, in which case
			// optJSONObject passes null to its fromJson. Any earlier paging object is replaced.
			PAGING paging = new PAGING();
			paging.fromJson(jsonObject.optJSONObject("paging"));
			this.paging = paging;
			
			categroy = jsonObject.optString("categroy");
			// sort uses optInt, so a missing or non-numeric value reads as 0.
			sort = jsonObject.optInt("sort");
		}

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		itemJSONArray = null;
		
		localItemObject.put("ver", ver);

		localItemObject.put("uid", uid);

		localItemObject.put("sid", sid);

		// A null paging omits the key. ver and sort are always written, and a null categroy is
		// dropped by put.
		if(paging != null){
			localItemObject.put("paging", paging.toJson());	
		}

		localItemObject.put("categroy", categroy);

		localItemObject.put("sort", sort);

		return localItemObject;
	}
}
