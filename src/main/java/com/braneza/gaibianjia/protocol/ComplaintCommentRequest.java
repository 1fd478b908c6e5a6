/*
 * Request body that attaches a comment to a complaint. Besides ver, uid and sid it carries the
 * complaint id and the comment text, all converted to and from JSON under matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintCommentRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         ver = jsonObject.optInt("ver"); 
         uid = jsonObject.optString("uid"); 
         sid = jsonObject.optString("sid"); 
         // id is a string here, matching COMPLAINT.id, so the value read from a COMPLAINT can be
         // passed straight through.
         id = jsonObject.optString("id"); 
         comment = jsonObject.optString("comment"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("ver", ver); 

        localItemObject.put("uid", uid); 

        localItemObject.put("sid", sid); 

        localItemObject.put("id", id); 

        localItemObject.put("comment", comment); 

        return localItemObject;
    }

    public int ver;
    public String uid;
    public String sid;
    public String id;
    public String comment;
 
}
