/*
 * Parses one page of complaints: status fields, a complaint array turned into COMPLAINT objects,
 * and a PAGED object, with toJson rebuilding the same shape. Each complaint, including its photos
 * and type, is handled by COMPLAINT's own methods.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintListResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 
         // The array key is the singular complaint. A missing or non-array value skips the loop.
         // New items are appended to the existing list, so one instance reused across pages
         // accumulates entries: 10, then 10 more, gives 20.
         jsonArray = jsonObject.optJSONArray("complaint"); 
         if (jsonArray != null) 
         { 
            int count = jsonArray.length();
            for ( int i = 0; i < count; i++ ) 
            { 
                JSONObject oj = jsonArray.getJSONObject(i);
                COMPLAINT item = new COMPLAINT();
                item.fromJson(oj);
                complaint.add(item);
            } 
         }
         // paged is always a new PAGED after a non-null parse, so toJson then always writes it.
         PAGED pagedItem = new PAGED();
         pagedItem.fromJson(jsonObject.optJSONObject("paged"));
         paged = pagedItem;  

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("succeed", succeed); 

        localItemObject.put("error_code", error_code); 

        localItemObject.put("error_desc", error_desc); 

        itemJSONArray = new JSONArray();
        for ( int i = 0; i < complaint.size(); i++ ) 
        {
            COMPLAINT itemData = complaint.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("complaint", itemJSONArray); 

        if (paged != null)
        {
            localItemObject.put("paged", paged.toJson()); 
        }

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
    public ArrayList<COMPLAINT> complaint = new ArrayList<COMPLAINT>();
    public PAGED paged;
 
}
