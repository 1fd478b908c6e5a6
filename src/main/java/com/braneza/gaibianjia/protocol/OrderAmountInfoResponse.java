/*
 * Parses the amount-info reply: succeed and error_code as ints, error_desc as text, and the
 * amounts array into AMOUNT_INFO objects built through their own fromJson. toJson rebuilds the
 * same shape and writes amounts as an array even when it is empty.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAmountInfoResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;
	public ArrayList<AMOUNT_INFO> amounts = new ArrayList<AMOUNT_INFO>();

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
	   if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    // A missing succeed or error_code reads as 0, the same value an explicit 0 would give, so
	    // absence cannot be told apart afterwards.
	    this.succeed = jsonObject.optInt("succeed");
	    this.error_code = jsonObject.optInt("error_code");
	    this.error_desc = jsonObject.optString("error_desc");
	    JSONObject amount_item;
	    jsonArray = jsonObject.optJSONArray("amounts");
	    if (jsonArray != null)
	    {
	     int count = jsonArray.length();
	     for( int i=0; i<count; i++ )
	     {
	      // An amounts element that is not an object makes getJSONObject throw, so fromJson stops
	      // there with the earlier entries already appended. Entries are added to the existing
	      // list, not swapped in for it.
	      amount_item = jsonArray.getJSONObject(i);
	      if(amount_item != null)
	      {
	       AMOUNT_INFO item = new AMOUNT_INFO();
	       item.fromJson(amount_item);
	       this.amounts.add(item);
	      }
	     }
	    }
	   }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("succeed", succeed);
	   localItemObject.put("error_code", error_code);
	   localItemObject.put("error_desc", error_desc);
	   itemJSONArray = new JSONArray();
	   AMOUNT_INFO subItem;
	   for( int i=0; i<this.amounts.size(); i++ )
	   {   
	     subItem = this.amounts.get(i);
	     JSONObject subItemObject = subItem.toJson();
	     itemJSONArray.put( subItemObject );
	   }
	   localItemObject.put("amounts", itemJSONArray);
	   
	   return localItemObject;
	  }
}
