/*
 * Holds the totals of an order check (price, total fee, deposit, promo code and promo amount) as
 * strings and maps each one to a JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_CHECK extends DataBaseModel
{
	public String price;
	public String total_fee;
	public String deposit;
	public String promo_code;
	public String promo_amount;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		// Null input leaves the fields untouched. Each missing key reads as an empty string, so
		// none of these amounts is parsed as a number here.
		if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.price = jsonObject.optString("price");
	    this.total_fee = jsonObject.optString("total_fee");
	    this.deposit = jsonObject.optString("deposit");
	    this.promo_code = jsonObject.optString("promo_code");
	    this.promo_amount = jsonObject.optString("promo_amount");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("price", price);
	   localItemObject.put("total_fee", total_fee);
	   localItemObject.put("deposit", deposit);
	   localItemObject.put("promo_code", promo_code);
	   localItemObject.put("promo_amount", promo_amount);
	   return localItemObject;
	  }
}
