/*
 * Reads and writes the three status fields returned after a withdrawal: the succeed value, an
 * error code and an error description.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceWithdrawResponse extends DataBaseModel  {

	public int succeed;
	public int error_code;
	public String error_desc;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 // Missing numbers become 0 and a missing description becomes an empty string, so callers
    	 // cannot tell an absent key from a zero one.
    	 succeed = jsonObject.optInt("succeed");
    	 error_code = jsonObject.optInt("error_code");
    	 error_desc = jsonObject.optString("error_desc");
     }

	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("succeed", succeed);
    	 jsonObject.put("error_code", error_code);
    	 jsonObject.put("error_desc", error_desc);

		 return jsonObject;
	 }

}
