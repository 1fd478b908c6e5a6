/*
 * Parses the reply to a complaint comment: the usual status fields plus a comment key holding a
 * whole complaint object. That object is parsed with COMPLAINT.fromJson and written back with its
 * toJson.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintCommentResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 
         // comment is replaced by a new COMPLAINT on every non-null parse, even if the key is
         // absent, so toJson then always includes a comment object.
         COMPLAINT commentItem = new COMPLAINT();
         commentItem.fromJson(jsonObject.optJSONObject("comment"));
         comment = commentItem;  

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("succeed", succeed); 

        localItemObject.put("error_code", error_code); 

        localItemObject.put("error_desc", error_desc); 

        if (comment != null)
        {
            localItemObject.put("comment", comment.toJson()); 
        }

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
    public COMPLAINT comment;
 
}
