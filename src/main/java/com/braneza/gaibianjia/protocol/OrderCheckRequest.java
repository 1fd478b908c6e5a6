/*
 * Builds the body of an order check: the identifiers, plan id, service, lists of group and item
 * strings, and a promo code. fromJson fills the two string lists from JSON arrays, and toJson
 * turns them back into arrays in the same order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckRequest extends DataBaseModel
{
	public int ver;
	public String uid;
	public String sid;
	public String plan_id;
	public String service;
	/**
	 * Both lists start empty and are only appended to, so parsing twice into one instance
	 * accumulates entries in both.
	 */
	public ArrayList<String> groups = new ArrayList<String>();
	public ArrayList<String> items = new ArrayList<String>();
	public String promo_code;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		  if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	    JSONArray group_item;
	   
	    this.ver = jsonObject.optInt("ver");
	    this.uid = jsonObject.optString("uid");
	    this.sid = jsonObject.optString("sid");
	    this.plan_id = jsonObject.optString("plan_id");
	    this.service = jsonObject.optString("service");
	    group_item = jsonObject.optJSONArray("groups");
	    if (group_item != null)
	    {
	     int count = group_item.length();
	     for( int i=0; i<count; i++ )
	     {
	      // optString stores each element as text, so a groups array [3, "a"] yields the strings
	      // "3" and "a", and a missing "groups" key leaves the list as it was.
	      this.groups.add(group_item.optString(i));
	     }
	    }
	    JSONArray item_item;
	    item_item = jsonObject.optJSONArray("items");
	    if (item_item != null)
	    {
	     int count = item_item.length();
	     for( int i=0; i<count; i++ )
	     {
	      this.items.add(item_item.optString(i));
	     }
	    }
	    this.promo_code = jsonObject.optString("promo_code");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("ver", ver);
	   localItemObject.put("uid", uid);
	   localItemObject.put("sid", sid);
	   localItemObject.put("plan_id", plan_id);
	   localItemObject.put("service", service);
	   // groups and items are always written, as [] when empty, and promo_code is written after
	   // them.
	   itemJSONArray = new JSONArray();
	   for( int i=0; i<this.groups.size(); i++ )
	   {   
	      itemJSONArray.put( this.groups.get(i) );
	   }
	   localItemObject.put("groups", itemJSONArray);
	   
	   itemJSONArray = new JSONArray();
	   for( int i=0; i<this.items.size(); i++ )
	   {   
	      itemJSONArray.put( this.items.get(i) );
	   }
	   localItemObject.put("items", itemJSONArray);
	   localItemObject.put("promo_code", promo_code);
	   return localItemObject;
	  }
}
