/*
 * Keeps an owner's name, mobile and address as strings and converts them to and from a JSONObject
 * using those same three keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OWNER extends DataBaseModel
{
	public String name;
	public String mobile;
	public String address;

	  /**
	   * Null input leaves the fields as they were. Missing keys read as empty strings, which
	   * toJson then writes back as empty strings.
	   */
	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.name = jsonObject.optString("name");
	    this.mobile = jsonObject.optString("mobile");
	    this.address = jsonObject.optString("address");
	    }
	  }

	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("name", name);
	   localItemObject.put("mobile", mobile);
	   localItemObject.put("address", address);
	   return localItemObject;
	  }
}
