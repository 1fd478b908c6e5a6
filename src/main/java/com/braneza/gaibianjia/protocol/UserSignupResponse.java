/*
 * Maps the signup reply between JSON and public fields. fromJson reads the flat status and session
 * values, then hands the nested user and config objects to their own parsers. toJson writes the
 * same keys back, nesting the output of those parsers.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class UserSignupResponse extends DataBaseModel
{
	public int succeed;
	public int error_code;
	public String error_desc;
	public String sid;
	public USER user;
    public CONFIG config;
	/**
	 * A null argument leaves every field as it was. A missing int key reads as 0 and a missing
	 * string key as an empty string.
	 */
	public void fromJson(JSONObject jsonObject)  throws JSONException {
		if( jsonObject != null )
		{
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			succeed = jsonObject.optInt("succeed");;
			error_code = jsonObject.optInt("error_code");;
			error_desc = jsonObject.optString("error_desc");
			sid = jsonObject.optString("sid");
	        JSONObject userObject = jsonObject.optJSONObject("user");
	        // A USER and a CONFIG are built and stored even when the key is absent. In that case
	        // optJSONObject yields null, and that null is passed to their fromJson.
	        USER user = new USER();
	        user.fromJson(userObject);
	        this.user = user;
            JSONObject configObject = jsonObject.optJSONObject("config");
            CONFIG config = new CONFIG();
            config.fromJson(configObject);
            this.config = config;
 		}
    }

	public JSONObject toJson()  throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray;
		jsonArray = new JSONArray();

		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		localItemObject.put("sid", sid );
        // This is null only when no non-null object was parsed, and then the key is left out of
        // the output.
        if (user != null) {
            localItemObject.put("user", user.toJson() );
        }
        if (config != null) {
            localItemObject.put("config", config.toJson() );
        }
 		return localItemObject;
    }
}
