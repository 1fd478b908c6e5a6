/*
 * Request body for listing the complaints of one order: ver, uid, sid, an order_id and an optional
 * PAGING object. It is converted to and from JSON, with PAGING handled by its own methods.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintListRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         ver = jsonObject.optInt("ver"); 
         order_id = jsonObject.optString("order_id"); 
         uid = jsonObject.optString("uid"); 
         sid = jsonObject.optString("sid"); 
         // paging is replaced by a fresh PAGING on any non-null parse, even when the key is
         // missing.
         PAGING pagingItem = new PAGING();
         pagingItem.fromJson(jsonObject.optJSONObject("paging"));
         paging = pagingItem;  

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("ver", ver); 

        localItemObject.put("order_id", order_id); 

        localItemObject.put("uid", uid); 

        localItemObject.put("sid", sid); 

        // A request built in code without setting paging leaves the paging key out of the output.
        if (paging != null)
        {
            localItemObject.put("paging", paging.toJson()); 
        }

        return localItemObject;
    }

    public int ver;
    public String order_id;
    public String uid;
    public String sid;
    public PAGING paging;
 
}
