/*
 * Holds a city's id, name and code and copies them to and from a flat JSONObject with matching
 * keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CITY  extends DataBaseModel  {

	public String id;
	public String name;
	public String code;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
     	// Null input changes nothing; missing keys become empty strings.
     	if(jsonObject == null)
    		return;
    	 
    	JSONArray jType = new JSONArray();
    	 id = jsonObject.optString("id");
    	 name = jsonObject.optString("name");
    	 code = jsonObject.optString("code");
     }

	 /**
	  * Null fields are omitted from the result rather than written as JSON null.
	  */
	 public JSONObject toJson() throws JSONException {
    	 JSONObject jsonObject = new JSONObject();
		 JSONArray jsonArray = new JSONArray();
		 jsonObject.put("id", id);
    	 jsonObject.put("name", name);
    	 jsonObject.put("code", code);

		 return jsonObject;
	 }

}
