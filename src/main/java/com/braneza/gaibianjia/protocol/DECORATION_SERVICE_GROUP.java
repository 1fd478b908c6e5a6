/*
 * Converts one service group to and from JSON: id, parent service id, name, three price strings
 * and a list of packages. fromJson fills the scalar fields first and then adds one PACKAGE per
 * array element. toJson writes the same keys back and always includes a packages array.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DECORATION_SERVICE_GROUP extends DataBaseModel{
    public String id;
	public String service_id;
	public String name;
	/**
	 * Prices stay as the text received. optString gives an empty string when a price is missing.
	 */
	public String price;
	public String current_price;
	public String unit_price;
	public 	ArrayList<PACKAGE> packages = new ArrayList<PACKAGE>();

	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}
		
		JSONArray jsonItemArray = new JSONArray();
		JSONObject subItemObject = null;

		id = jsonObject.optString("id");
		service_id = jsonObject.optString("service_id");
		name = jsonObject.optString("name");
		price = jsonObject.optString("price");
		current_price = jsonObject.optString("current_price");
		unit_price = jsonObject.optString("unit_price");
		jsonItemArray = jsonObject.optJSONArray("packages");
		if(jsonItemArray != null)
		{
			// Each element must be a JSON object. Otherwise getJSONObject throws and the parse
			// stops partway, with the scalar fields already set.
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				subItemObject = jsonItemArray.getJSONObject(j);
				PACKAGE service_package = new PACKAGE();
				service_package.fromJson(subItemObject);
				// This appends to the existing list, so a second fromJson on the same instance
				// keeps the earlier packages.
				packages.add(service_package);
			}
		}
	}
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		localItemObject.put("id",this.id);
		localItemObject.put("service_id",this.service_id);
		localItemObject.put("name",this.name);
		localItemObject.put("price",this.price);
		localItemObject.put("current_price",this.current_price);
		localItemObject.put("unit_price",this.unit_price);
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.packages.size(); i++)
		{
			PACKAGE item = this.packages.get(i);
			JSONObject itemObject = item.toJson();
			jsonItemArray.put(itemObject);
		}
		localItemObject.put("packages", jsonItemArray);
		return localItemObject;
	}
}
