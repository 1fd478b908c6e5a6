/*
 * Converts the after-sales list reply. The status trio is read first, then each element of
 * "after_sales" is parsed by AFTER_SALES.fromJson into the list, and "paged" becomes a PAGED.
 * toJson writes the same keys in that order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class After_salesListResponse extends DataBaseModel{
	
	public int succeed;
	public int error_code;
	public String error_desc;
	/**
	 * fromJson appends without clearing, so a reused response object gathers records from every
	 * reply it parses.
	 */
	public ArrayList<AFTER_SALES> after_sales = new ArrayList<AFTER_SALES>();
	public PAGED paged;
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject== null)
		{
			return;
		}
		
		JSONArray jsonArray;
		
		jsonArray = new JSONArray();
		succeed	= jsonObject.optInt("succeed");
		error_code	= jsonObject.optInt("error_code");
		error_desc	= jsonObject.optString("error_desc");
		JSONArray after_salesItemArray = jsonObject.optJSONArray("after_sales");
		if(after_salesItemArray != null)
		{
			// For an array of 2 objects, the list grows by 2; a non-object element throws
			// JSONException midway, leaving paged unset by this call.
			for(int i = 0 ; i < after_salesItemArray.length() ; i++)
			{
				JSONObject after_salesItemObject = after_salesItemArray.getJSONObject(i);
				AFTER_SALES after_salesItem = new AFTER_SALES();
				after_salesItem.fromJson(after_salesItemObject);
				after_sales.add(after_salesItem);
			}
		}
		PAGED pagedItem = new PAGED();
		pagedItem.fromJson(jsonObject.optJSONObject("paged"));
		paged = pagedItem;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray;

		itemJSONArray = new JSONArray();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		itemJSONArray = new JSONArray();
		for(int i = 0 ; i < after_sales.size() ; i++)
		{
			AFTER_SALES after_salesItem = after_sales.get(i);
			JSONObject itemObject = after_salesItem.toJson();
			itemJSONArray.put(itemObject);
		}
		// Always written, as [] when no records are held.
		localItemObject.put("after_sales", itemJSONArray);
		if(paged != null) {
			localItemObject.put("paged", paged.toJson());
		}

		return localItemObject;
	}

}
