/*
 * Models one order as a database-backed object and maps it to and from a JSONObject. fromJson
 * copies the scalar keys with opt readers and builds the nested CONSIGNEE, CITY, DECORATION_PLAN
 * and optional CONTRACT objects through their own fromJson. It appends MATERIAL, DESIGN and
 * ENGINEER entries from the products, designs and teams arrays. toJson walks the same fields in
 * the same order and hands nested objects and list entries to their toJson, so a key added or
 * renamed in one method must be matched in the other.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "order_model")
public class ORDER extends DataBaseModel
{
	public String id;
	public String sn;
	public String price;
	public String total_fee;
	public String paid_price;
	public String deposit;
	public String promo_code;
	public String promo_amount;
	public CONSIGNEE consignee;
	public int status;
	/**
	 * The three lists start empty and fromJson only appends to them, so a second fromJson on the
	 * same instance keeps the earlier entries and adds the new ones after them.
	 */
	public ArrayList<MATERIAL> products = new ArrayList<MATERIAL>();
	public ArrayList<DESIGN> designs = new ArrayList<DESIGN>();
	public ArrayList<ENGINEER> teams = new ArrayList<ENGINEER>();
	public CONTRACT contract;
	public String comment;
	public String created_at;
	public String paid_at;
	public CITY city;
	public DECORATION_PLAN ext;
	public int is_owner;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		// A null argument leaves every field as it was and raises no exception.
		if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    // optString yields an empty string for a missing key, so absent money and code fields read
	    // as "" rather than null. Prices, fees and amounts stay text and are never parsed.
	    this.id = jsonObject.optString("id");
	    this.sn = jsonObject.optString("sn");
	    this.price = jsonObject.optString("price");
	    this.total_fee = jsonObject.optString("total_fee");
	    this.paid_price = jsonObject.optString("paid_price");
	    this.deposit = jsonObject.optString("deposit");
	    this.promo_code = jsonObject.optString("promo_code");
	    this.promo_amount = jsonObject.optString("promo_amount");
	    // The consignee is created and assigned even when "consignee" is missing, in which case
	    // its fromJson gets null. City and ext below work the same way.
	    CONSIGNEE a_consignee = new CONSIGNEE();
	    a_consignee.fromJson(jsonObject.optJSONObject("consignee"));
	    this.consignee = a_consignee;
	    this.status = jsonObject.optInt("status");
	    JSONObject productItem;
	    jsonArray = jsonObject.optJSONArray("products");
	    if (jsonArray != null)
	    {
	     int count = jsonArray.length();
	     for( int i=0; i<count; i++ )
	     {
	    	 // getJSONObject throws a JSONException for an element that is not an object. For
	    	 // example, products [{...}, 5] adds one MATERIAL and then aborts fromJson, leaving
	    	 // designs, teams and all later fields unread.
	    	 productItem = jsonArray.getJSONObject(i);
	      if(productItem != null)
	      {
	       MATERIAL item = new MATERIAL();
	       item.fromJson(productItem);
	       this.products.add(item);
	      }
	     }
	    }
	    JSONObject planItem;
	    // jsonArray is reused for each list key. A missing designs or teams key skips that loop
	    // and leaves the list unchanged.
	    jsonArray = jsonObject.optJSONArray("designs");
	    if (jsonArray != null)
	    {
	     int count = jsonArray.length();
	     for( int i=0; i<count; i++ )
	     {
	    	 planItem = jsonArray.getJSONObject(i);
	      if(planItem != null)
	      {
	    	  DESIGN item = new DESIGN();
	       item.fromJson(planItem);
	       this.designs.add(item);
	      }
	     }
	    }
	    JSONObject teamItem;
	    jsonArray = jsonObject.optJSONArray("teams");
	    if (jsonArray != null)
	    {
	     int count = jsonArray.length();
	     for( int i=0; i<count; i++ )
	     {
	    	 teamItem = jsonArray.getJSONObject(i);
	      if(teamItem != null)
	      {
	    	  ENGINEER item = new ENGINEER();
	       item.fromJson(teamItem);
	       this.teams.add(item);
	      }
	     }
	    }
	    
	    // Unlike the other nested objects, contract is assigned only when the key holds an object.
	    // Otherwise it keeps its previous value, which is null on a fresh instance.
	    if (jsonObject.optJSONObject("contract") != null)
	    {
	    	 CONTRACT a_contract = new CONTRACT();
	    	 a_contract.fromJson(jsonObject.optJSONObject("contract"));
	    	 this.contract = a_contract;
	    }
	   
	    this.comment = jsonObject.optString("comment");
	    this.created_at = jsonObject.optString("created_at");
	    this.paid_at = jsonObject.optString("paid_at");
	    CITY a_city = new CITY();
	    a_city.fromJson(jsonObject.optJSONObject("city"));
	    this.city = a_city;
	    DECORATION_PLAN aExt = new DECORATION_PLAN();
	    aExt.fromJson(jsonObject.optJSONObject("ext"));
	    this.ext = aExt;
	    this.is_owner = jsonObject.optInt("is_owner");
	    }
	  }

	  /**
	   * Builds a new JSONObject on each call. Scalar fields are written unconditionally; nested
	   * objects are written only when non-null.
	   */
	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("id", id);
	   localItemObject.put("sn", sn);
	   localItemObject.put("price", price);
	   localItemObject.put("total_fee", total_fee);
	   localItemObject.put("paid_price", paid_price);
	   localItemObject.put("deposit", deposit);
	   localItemObject.put("promo_code", promo_code);
	   localItemObject.put("promo_amount", promo_amount);
	   if (this.consignee != null)
	       localItemObject.put("consignee", consignee.toJson());
	   localItemObject.put("status", status);
	   // Each list gets a fresh JSONArray, so an empty list is written as [] rather than omitted,
	   // and entries keep their list order.
	   itemJSONArray = new JSONArray();
	   MATERIAL subProducts;
	   for( int i=0; i<this.products.size(); i++ )
	   {   
	     subProducts = this.products.get(i);
	     JSONObject subItemObject = subProducts.toJson();
	     itemJSONArray.put( subItemObject );
	   }
	   localItemObject.put("products", itemJSONArray);
	   
	   itemJSONArray = new JSONArray();
	   DESIGN subDesigns;
	   for( int i=0; i<this.designs.size(); i++ )
	   {   
	     subDesigns = this.designs.get(i);
	     JSONObject subItemObject = subDesigns.toJson();
	     itemJSONArray.put( subItemObject );
	   }
	   localItemObject.put("designs", itemJSONArray);
	   
	   itemJSONArray = new JSONArray();
	   ENGINEER subTeams;
	   for( int i=0; i<this.teams.size(); i++ )
	   {   
	     subTeams = this.teams.get(i);
	     JSONObject subItemObject = subTeams.toJson();
	     itemJSONArray.put( subItemObject );
	   }
	   localItemObject.put("teams", itemJSONArray);
	   
	   // Since fromJson sets contract only when it is present, an order parsed without one
	   // produces no "contract" key here.
	   if (this.contract != null)
	       localItemObject.put("contract", contract.toJson());
	   
	   localItemObject.put("comment", comment);
	   localItemObject.put("created_at", created_at);
	   localItemObject.put("paid_at", paid_at);
	   if (this.city != null)
	       localItemObject.put("city", city.toJson());
	   if (this.ext != null)
	       localItemObject.put("ext", ext.toJson());
	   localItemObject.put("is_owner", is_owner);
	   
	   return localItemObject;
	  }
}
