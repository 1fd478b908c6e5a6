/*
 * Parses the list of complaint types: status fields plus a types array whose entries each become
 * an ADVICE_TYPE, the same type class used inside COMPLAINT. toJson serializes them back in list
 * order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintTypesResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 
         // A missing or non-array types key skips the loop. Otherwise items are appended to the
         // current list, so parsing a reply of 4 types into a fresh instance gives 4, and parsing
         // it again gives 8.
         jsonArray = jsonObject.optJSONArray("types"); 
         if (jsonArray != null) 
         { 
            int count = jsonArray.length();
            for ( int i = 0; i < count; i++ ) 
            { 
                // A non-object element throws JSONException, stopping the parse with the earlier
                // types already added.
                JSONObject oj = jsonArray.getJSONObject(i);
                ADVICE_TYPE item = new ADVICE_TYPE();
                item.fromJson(oj);
                types.add(item);
            } 
         }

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
        for ( int i = 0; i < types.size(); i++ ) 
        {
            ADVICE_TYPE itemData = types.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("types", itemJSONArray); 

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
    public ArrayList<ADVICE_TYPE> types = new ArrayList<ADVICE_TYPE>();
 
}
