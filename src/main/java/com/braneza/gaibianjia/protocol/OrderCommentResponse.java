/*
 * Maps the comment call's reply (succeed, error_code and error_desc) to and from a JSONObject with
 * those key names.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;

	  public void fromJson(JSONObject jsonObject) throws JSONException
	  {
	   if (jsonObject != null)
	   {
	    JSONArray jsonArray = new JSONArray();
	   
	    this.succeed = jsonObject.optInt("succeed");
	    this.error_code = jsonObject.optInt("error_code");
	    this.error_desc = jsonObject.optString("error_desc");
	   }
	  }

	  /**
	   * Both ints are always written, so a response parsed from an empty object serializes as
	   * succeed 0 and error_code 0.
	   */
	  public JSONObject toJson() throws JSONException
	  {
	   JSONObject localItemObject = new JSONObject();
	   JSONArray itemJSONArray = new JSONArray();
	   
	   localItemObject.put("succeed", succeed);
	   localItemObject.put("error_code", error_code);
	   localItemObject.put("error_desc", error_desc);
	   return localItemObject;
	  }
}
