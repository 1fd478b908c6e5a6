/*
 * Holds descriptive text about an order's property (name, area, layout, style, building, address
 * and effectpic) and copies each field to and from a JSON key of the same name.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER_EXT extends DataBaseModel
{
	public String name;
	public String area;
	public String layout;
	public String style;
	public String building;
	public String address;
	public String effectpic;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
		// Null input changes nothing, and any missing key becomes an empty string, so area is kept
		// as text.
		if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.name = jsonObject.optString("name");
	    this.area = jsonObject.optString("area");
	    this.layout = jsonObject.optString("layout");
	    this.style = jsonObject.optString("style");
	    this.building = jsonObject.optString("building");
	    this.address = jsonObject.optString("address");
	    this.effectpic = jsonObject.optString("effectpic");
	    }
	  }

	  /**
	   * All seven keys are put unconditionally, but a field still null on a fresh instance is not
	   * written, because put with a null value removes the key.
	   */
	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("name", name);
	   localItemObject.put("area", area);
	   localItemObject.put("layout", layout);
	   localItemObject.put("style", style);
	   localItemObject.put("building", building);
	   localItemObject.put("address", address);
	   localItemObject.put("effectpic", effectpic);
	   return localItemObject;
	  }
}
