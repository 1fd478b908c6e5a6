/*
 * Maps one decoration service between org.json objects and public fields: a category, lists of
 * photos and groups, text infos, a package and a flag. fromJson reads each key with opt getters
 * and hands nested objects to each child type's own fromJson. toJson writes the same keys back out
 * in the same shape.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DECORATION_SERVICE extends DataBaseModel{
    public String id;
	public 	DECORATION_SERVICE_CATEGORY category;
	public 	ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public 	ArrayList<DECORATION_SERVICE_GROUP> groups = new ArrayList<DECORATION_SERVICE_GROUP>();
	public 	ArrayList<String> infos = new ArrayList<String>();
	public 	PACKAGE packages;
	public 	boolean is_necessary;

	/**
	 * Null input returns at once and leaves every field as it was.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			return;
		}

		JSONArray jsonItemArray = new JSONArray();
		JSONObject subItemObject = null;
		JSONObject itemObject = null;	

		id = jsonObject.optString("id");
		// A new category is always assigned, even when the key is absent. In that case
		// optJSONObject gives null, the category's fromJson returns early, and its fields stay at
		// their defaults.
		itemObject = jsonObject.optJSONObject("category");
		DECORATION_SERVICE_CATEGORY service_category = new DECORATION_SERVICE_CATEGORY();
		service_category.fromJson(itemObject);
		category = service_category;
		jsonItemArray = jsonObject.optJSONArray("photos");
		if(jsonItemArray != null)
		{
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				// If an array element is not an object, getJSONObject throws JSONException. The
				// parse then stops with the earlier fields already set.
				subItemObject = jsonItemArray.getJSONObject(j);
				PHOTO photo = new PHOTO();
				photo.fromJson(subItemObject);
				// This appends to the list made with the object, so a second fromJson on the same
				// instance keeps the earlier photos.
				photos.add(photo);
			}
		}
		jsonItemArray = jsonObject.optJSONArray("groups");
		if(jsonItemArray != null)
		{
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				subItemObject = jsonItemArray.getJSONObject(j);
				DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();
				group.fromJson(subItemObject);
				groups.add(group);
			}
		}
		jsonItemArray = jsonObject.optJSONArray("infos");
		if(jsonItemArray != null)
		{
			for(int j = 0; j < jsonItemArray.length();j++)
			{
				// optString turns each element into text, so a number 3 is stored as "3".
				infos.add(jsonItemArray.optString(j));
			}
		}
		itemObject = jsonObject.optJSONObject("packages");
		PACKAGE service_package = new PACKAGE();
		service_package.fromJson(itemObject);
		this.packages = service_package;
		is_necessary = jsonObject.optBoolean("is_necessary");
	}
	/**
	 * Arrays are written even when empty, while category and packages are left out when null.
	 * org.json's put drops the id key if id is null.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonItemArray = new JSONArray();
		localItemObject.put("id",this.id);
		if( this.category != null)
		{
			localItemObject.put("category", this.category.toJson());
		}
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.photos.size(); i++)
		{
			PHOTO item = this.photos.get(i);
			JSONObject itemObject = item.toJson();
			jsonItemArray.put(itemObject);
		}
		localItemObject.put("photos", jsonItemArray);
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.groups.size(); i++)
		{
			DECORATION_SERVICE_GROUP item = this.groups.get(i);
			JSONObject itemObject = item.toJson();
			jsonItemArray.put(itemObject);
		}
		localItemObject.put("groups", jsonItemArray);
		jsonItemArray = new JSONArray();
		for(int i = 0; i < this.infos.size(); i++)
		{
			String item = this.infos.get(i);
			jsonItemArray.put(item);
		}
		localItemObject.put("infos", jsonItemArray);
		if( this.packages != null)
		{
			localItemObject.put("packages", this.packages.toJson());
		}
		localItemObject.put("is_necessary",this.is_necessary);
		return localItemObject;
	}
}
