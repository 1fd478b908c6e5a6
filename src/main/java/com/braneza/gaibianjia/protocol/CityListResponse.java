/*
 * Parses the city list reply: the succeed, error_code and error_desc status fields plus a cities
 * array whose entries each become a CITY through CITY.fromJson. toJson reverses this, serializing
 * each CITY in list order.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListResponse extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         succeed = jsonObject.optInt("succeed"); 
         error_code = jsonObject.optInt("error_code"); 
         error_desc = jsonObject.optString("error_desc"); 
         // A missing or non-array cities key leaves the list as it was. Otherwise each entry is
         // appended, so reusing an instance for a second reply of 3 cities after a first of 5
         // leaves 8.
         jsonArray = jsonObject.optJSONArray("cities"); 
         if (jsonArray != null) 
         { 
            int count = jsonArray.length();
            for ( int i = 0; i < count; i++ ) 
            { 
                JSONObject oj = jsonArray.getJSONObject(i);
                CITY item = new CITY();
                item.fromJson(oj);
                cities.add(item);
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

        // An empty list still writes an empty cities array rather than omitting the key.
        itemJSONArray = new JSONArray();
        for ( int i = 0; i < cities.size(); i++ ) 
        {
            CITY itemData = cities.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("cities", itemJSONArray); 

        return localItemObject;
    }

    public int succeed;
    public int error_code;
    public String error_desc;
    public ArrayList<CITY> cities = new ArrayList<CITY>();
 
}
