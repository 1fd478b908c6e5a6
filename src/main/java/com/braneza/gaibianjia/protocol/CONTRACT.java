/*
 * Maps a contract's fee, start and end time, file reference and integer status between JSON and
 * public fields, reading with fromJson and writing with toJson under matching keys.
 */
package com.braneza.gaibianjia.protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CONTRACT extends DataBaseModel {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
       if (jsonObject != null)
       {
         JSONArray jsonArray = new JSONArray();

         // total_fee is kept as a string exactly as received, so no numeric parsing or rounding
         // happens here.
         total_fee = jsonObject.optString("total_fee"); 
         begin_time = jsonObject.optString("begin_time"); 
         end_time = jsonObject.optString("end_time"); 
         file = jsonObject.optString("file"); 
         // status falls back to 0 when missing or non-numeric.
         status = jsonObject.optInt("status"); 

       }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();


        localItemObject.put("total_fee", total_fee); 

        localItemObject.put("begin_time", begin_time); 

        localItemObject.put("end_time", end_time); 

        localItemObject.put("file", file); 

        localItemObject.put("status", status); 

        return localItemObject;
    }

    public String total_fee;
    public String begin_time;
    public String end_time;
    public String file;
    public int status;
 
}
